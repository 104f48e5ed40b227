package javax.microedition.content;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JSR-211 content handler registry, which no registry serves. The phone's list of
 * registered content types is a plain text file, one type a line, named by the system property
 * "registry.types"; it is read afresh on every call, so a type added while the app runs is seen.
 */
public class Registry {
    public static final String TYPES_PROPERTY = "registry.types";

    private final String classname;

    private Registry(String classname) {
        this.classname = classname;
    }

    public static Registry getRegistry(String classname) {
        return new Registry(classname);
    }

    public String[] getTypes() {
        List<String> types = new ArrayList<>();
        String file = System.getProperty(TYPES_PROPERTY);
        if (file != null) {
            try {
                for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        types.add(line.trim());
                    }
                }
            } catch (IOException e) {
                // No file: no types registered.
            }
        }
        return types.toArray(new String[0]);
    }

    /** Answers whether a handler is registered for the invocation's type, and prints it. */
    public boolean invoke(Invocation invocation) {
        boolean found = false;
        for (String type : getTypes()) {
            found |= type.equals(invocation.getType());
        }
        System.out.println("Registry.invoke from " + classname + ": " + invocation + " handled=" + found);
        return found;
    }
}
