import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Makes the MIDlet's resources from their text form: the string table /jj_cfg_AT.cfg in the format
 * Apps.loadStrings reads (a two-byte line count, a two-byte length per line, then the lines as
 * modified UTF-8), and the placeholder images as flat PNG fills.
 *
 * Usage: java tools/MakeResources.java STRINGS IMAGES OUTDIR
 */
public class MakeResources {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[2]);
        Files.createDirectories(out);

        List<byte[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            ByteArrayOutputStream utf = new ByteArrayOutputStream();
            new DataOutputStream(utf).writeUTF(line);
            byte[] bytes = utf.toByteArray();
            lines.add(java.util.Arrays.copyOfRange(bytes, 2, bytes.length));
        }
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(table);
        data.writeShort(lines.size());
        for (byte[] line : lines) {
            data.writeShort(line.length);
        }
        for (byte[] line : lines) {
            data.write(line);
        }
        Files.write(out.resolve("jj_cfg_AT.cfg"), table.toByteArray());

        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            }
            String[] f = line.trim().split("\\s+");
            BufferedImage image = new BufferedImage(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                    BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(f[3], 16)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ImageIO.write(image, "png", new File(out.toFile(), f[0] + ".png"));
        }
    }
}
