/*
 * Keeps a list of stored records in a text file, one record per line with fields split by
 * semicolons, plus a backup copy. It also offers raw file read, write, delete and age checks.
 * Record operations read the whole file, decode it with TextUtils.fromModifiedUtf and rewrite it
 * in full through writeFile, which writes to a temporary file and renames it over the old one.
 * countRecords calls syncRecords first, so each load-and-rewrite cycle also refreshes the backup
 * or restores from it. Most file errors are swallowed: reads give an empty array and writes do
 * nothing.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

class FileStore
{
    /**
     * Returns the full contents, or an empty array when the file is missing, cannot be read or
     * access is refused. Callers treat length 0 as no data.
     */
    public static final byte[] readFile(String path)
    {
        try
        {
            final FileConnection connection = (FileConnection)Connector.open("file:///" + path);

            if (!connection.exists())
            {
                connection.close();

                throw new IOException();
            }

            final InputStream stream = connection.openInputStream();
            final byte[] data = TextUtils.readAllBytes(stream);
            stream.close();
            connection.close();

            return data;
        }
        catch (IOException e)
        {
        }
        catch (SecurityException e)
        {
        }

        return new byte[0];
    }

    public static final void writeFile(String path, byte[] data)
    {
        try
        {
            // The app's storage directory is created first if it is absent, so the file created
            // below has a parent.
            FileConnection connection = (FileConnection)Connector.open("file:///c:/system/3Apps_AT/");
            if (!connection.exists())
            {
                connection.mkdir();
            }
            connection.close();

            // The data goes to a new file beside the old one, which it replaces only once written,
            // so a failed create or write leaves the old file as it was.
            deleteFile(path + ".tmp");
            connection = (FileConnection)Connector.open("file:///" + path + ".tmp");
            if (!connection.exists())
            {
                connection.create();
            }

            final OutputStream stream = connection.openOutputStream();
            stream.write(data);
            stream.close();
            deleteFile(path);
            // FileConnection.rename takes a bare file name, so only the part after the last '/' is
            // passed. For "dir/list.sav", the temporary file is renamed to "list.sav" in the same
            // directory.
            connection.rename(path.substring(path.lastIndexOf('/') + 1));
            connection.close();
        }
        catch (IOException e)
        {
        }
        catch (SecurityException e)
        {
        }
    }

    public static final void reset()
    {
    }

    public static final void setBusy(boolean flag)
    {
    }

    public static final void setReady(boolean flag)
    {
    }

    public static final void syncRecords()
    {
        // The main file counts as valid when it decodes, and then it is copied over the backup.
        // Otherwise it is deleted and replaced by the backup's bytes, which leaves an empty file
        // if the backup is missing too. A missing or empty main file leaves both files untouched.
        byte[] data = readFile(AppStorage.boughtContentsSavPath());
        if (data.length == 0)
        {
            return;
        }

        String content = TextUtils.fromModifiedUtf(data);
        if (content != null)
        {
            writeFile(AppStorage.boughtContentsBakPath(), data);
        }
        else
        {
            deleteFile(AppStorage.boughtContentsSavPath());
            data = readFile(AppStorage.boughtContentsBakPath());
            writeFile(AppStorage.boughtContentsSavPath(), data);
        }
    }

    public static final int countRecords()
    {
        // Syncing first means a main file that fails to decode is replaced from the backup before
        // it is counted.
        syncRecords();

        byte[] data = readFile(AppStorage.boughtContentsSavPath());
        if (data.length == 0)
        {
            return 0;
        }

        String content = TextUtils.fromModifiedUtf(data);

        // Each non-empty line counts as one record, matching how loadRecords splits the same
        // content.
        return TextUtils.splitSkipEmpty(content, "\n", true).length;
    }

    /**
     * Fills the arrays index by index from lines of the form
     * uid;type;name[;description[;hint]]. Each non-null array must be at least
     * countRecords() long, and a null array skips its field. A line with fewer than three fields
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final void loadRecords(String[] uids, String[] types, String[] names, String[] descriptions, String[] hints)
    {
        byte[] data = readFile(AppStorage.boughtContentsSavPath());
        if (data.length == 0)
        {
            return;
        }

        String content = TextUtils.fromModifiedUtf(data);
        String[] records = TextUtils.splitSkipEmpty(content, "\n", true);

        for (int i = 0; i < records.length; i++)
        {
            String[] parts = TextUtils.split(records[i], ";");

            if (uids != null)
            {
                uids[i] = parts[0];
            }

            if (types != null)
            {
                types[i] = parts[1];
            }

            if (names != null)
            {
                names[i] = parts[2];
            }

            if (descriptions != null)
            {
                // Absent fields become null, and removeRecord and removeRecords use that to leave
                // out the separator when writing back.
                descriptions[i] = parts.length > 3 ? parts[3] : null;
            }

            if (hints != null)
            {
                hints[i] = parts.length > 4 ? parts[4] : null;
            }
        }
    }

    public static final void saveDeviceUid()
    {
        // Any earlier line for this uid is removed first, so saving the same entry twice leaves
        // one line. With uid 42 and title Chess, the file then ends in "42;uid;Chess".
        removeRecord(String.valueOf(AppEntry.current.uid));

        // The file is read again after removeRecord has rewritten it, so the new line is appended
        // to the filtered content.
        String content = TextUtils.fromModifiedUtf(readFile(AppStorage.boughtContentsSavPath()));

        StringBuffer buffer = new StringBuffer();
        buffer.append(content);
        // The line written holds the uid, the literal "uid" and the title, with no description or
        // hint.
        buffer.append(AppEntry.current.uid);
        buffer.append(";");
        buffer.append("uid");
        buffer.append(";");
        buffer.append(AppEntry.current.title);
        buffer.append("\n");

        writeFile(AppStorage.boughtContentsSavPath(), TextUtils.toModifiedUtf(buffer.toString()));
    }

    /**
     * Rewrites the file without every record whose uid equals uid, and the rest keep their order.
     * A hint is written only after a description.
     */
    public static final void removeRecord(String uid)
    {
        // countRecords syncs with the backup and gives the array size, and loadRecords then fills
        // the arrays from the same file.
        int count = countRecords();

        String[] uids = new String[count];
        String[] types = new String[count];
        String[] names = new String[count];
        String[] descriptions = new String[count];
        String[] hints = new String[count];
        loadRecords(uids, types, names, descriptions, hints);

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < types.length; i++)
        {
            // Every line whose uid matches is dropped, so all duplicates of uid go. Other lines
            // are written back with only the fields they had.
            if (!uids[i].equals(uid))
            {
                buffer.append(uids[i]);
                buffer.append(";");
                buffer.append(types[i]);
                buffer.append(";");
                buffer.append(names[i]);

                if (descriptions[i] != null)
                {
                    buffer.append(";");
                    buffer.append(descriptions[i]);

                    if (hints[i] != null)
                    {
                        buffer.append(";");
                        buffer.append(hints[i]);
                    }
                }

                buffer.append("\n");
            }
        }

        writeFile(AppStorage.boughtContentsSavPath(), TextUtils.toModifiedUtf(buffer.toString()));
    }

    // Rewrites the file with only the records whose uid is listed, in reverse order of the list
    public static final void removeRecords(String[] indices)
    {
        int count = countRecords();

        String[] uids = new String[count];
        String[] types = new String[count];
        String[] names = new String[count];
        String[] descriptions = new String[count];
        String[] hints = new String[count];
        loadRecords(uids, types, names, descriptions, hints);

        StringBuffer buffer = new StringBuffer();

        // The list is walked from its end, so {"a", "b"} writes b's line before a's. Because of
        // the break, only the first matching record is written for each listed uid. A uid missing
        // from the file adds nothing, and a uid listed twice is written twice.
        for (int i = indices.length - 1; i >= 0; i--)
        {
            for (int j = 0; j < uids.length; j++)
            {
                if (!uids[j].equals(indices[i]))
                {
                    continue;
                }

                buffer.append(uids[j]);
                buffer.append(";");
                buffer.append(types[j]);
                buffer.append(";");
                buffer.append(names[j]);

                // A hint is written only after a description, as in removeRecord.
                if (descriptions[j] != null)
                {
                    buffer.append(";");
                    buffer.append(descriptions[j]);

                    if (hints[j] != null)
                    {
                        buffer.append(";");
                        buffer.append(hints[j]);
                    }
                }

                buffer.append("\n");

                break;
            }
        }

        writeFile(AppStorage.boughtContentsSavPath(), TextUtils.toModifiedUtf(buffer.toString()));
    }

    public static final void deleteFile(String path)
    {
        try
        {
            // The storage directory is created if absent, even though only a delete is asked for.
            // IOException is swallowed here, but a SecurityException is not caught.
            FileConnection connection = (FileConnection)Connector.open("file:///c:/system/3Apps_AT/");
            if (!connection.exists())
            {
                connection.mkdir();
            }
            connection.close();

            connection = (FileConnection)Connector.open("file:///" + path);
            if (connection.exists())
            {
                connection.delete();
            }

            connection.close();
        }
        catch (IOException e)
        {
        }
    }

    public static final boolean isFileStale(String path)
    {
        try
        {
            final FileConnection connection = (FileConnection)Connector.open("file:///" + path);
            if (!connection.exists())
            {
                connection.close();

                return true;
            }

            long lastModified = connection.lastModified();
            connection.close();

            // True when the file is missing, cannot be opened, or was last modified more than
            // 3600000 ms (one hour) ago.
            return System.currentTimeMillis() - lastModified > 3600000L;
        }
        catch (IOException e)
        {
        }

        return true;
    }
}
