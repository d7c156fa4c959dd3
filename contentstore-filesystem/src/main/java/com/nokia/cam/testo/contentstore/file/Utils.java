package com.nokia.cam.testo.contentstore.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Helper class to perform I/O operation.
 */
//CHECKSTYLE:OFF
public class Utils {

    private static volatile Utils instance;

    /**
     * Utility method to get the instance of the Utils class.
     *
     * @return the fileUtils class.
     */
    public static Utils utils() {

        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside keeps two racing threads from creating two instances.
        if (instance == null) {
            synchronized (Utils.class) {
                if (instance == null) {
                    instance = new Utils();
                }
            }
        }
        return instance;
    }

    /**
     * Writes a String to a file creating the file if it does not exist.
     *
     * @param file   - the file to write.
     * @param string - the content to write.
     * @throws IOException {@link FileUtils#writeStringToFile(File, String)}
     */
   public void writeStringToFile(File file, String string) throws IOException {

        // Creates the file when it does not exist and replaces its previous contents.
        FileUtils.writeStringToFile(file, string);
    }

    /**
     * Deletes a directory recursively.
     *
     * @param dir - directory to delete.
     * @throws IOException {@link FileUtils#deleteDirectory(File)}
     */
   public void deleteDirectory(File dir) throws IOException {

        FileUtils.deleteDirectory(dir);
    }

    /**
     * Copies a whole directory to a new location preserving the file dates.
     *
     * @param oldRevisionDir - source directory.
     * @param newRevisionDir - destination directory.
     * @throws IOException {@link FileUtils#copyDirectory(File, File)}
     */
   public void copyDirectory(File oldRevisionDir, File newRevisionDir) throws IOException {

        FileUtils.copyDirectory(oldRevisionDir, newRevisionDir);
    }

    /**
     * Returns file list beneath a directory except link files.
     *
     * @return list of files in the directory.
     */
   public Collection<File> listFilesUnderDirectory(File newRevisionDir) {

        // Keeps every file whose name does not end in "cslnk", so any file named that way is left
        // out.
        final IOFileFilter fileFilter = new IOFileFilter() {

            public boolean accept(File dir, String name) {
                // not implemented
                return false;
            }

            public boolean accept(File file) {
                return !file.getName().endsWith("cslnk");
            }
        };

        // The TrueFileFilter directory filter descends into every subdirectory; only files are
        // returned, not directories.
        return FileUtils.listFiles(newRevisionDir, fileFilter, TrueFileFilter.TRUE);
    }

    /**
     * Returns file list beneath a directory including link files.
     *
     * @return list of files in the directory.
     */
   public Collection<File> listFilesAndLinksUnderDirectory(File newRevisionDir) {

        return FileUtils.listFiles(newRevisionDir, TrueFileFilter.TRUE, TrueFileFilter.TRUE);
    }

    /**
     * Writes a byte array to a file creating the file if it does not exist. <code>append=false</code>
     *
     * @param fileContent - the content which need to write as byte array.
     * @param file        - file where byte array to write
     * @throws IOException {@link FileUtils#writeByteArrayToFile(File, byte[])}
     */
   public void writeByteArrayToFile(byte[] fileContent, File file) throws IOException {

        // append is false, so an existing file is overwritten rather than extended.
        FileUtils.writeByteArrayToFile(file, fileContent, false);
    }

    /**
     * Copies bytes from an InputStream to a file. This method buffers the input internally,
     * so there is no need to use a BufferedInputStream.
     *
     * @param content the InputStream to read from
     * @param file    the file of stream content to write.
     * @throws IOException in case of an I/O error
     */
   public void writeInputStreamToFile(InputStream content, File file) throws IOException {

        FileUtils.copyInputStreamToFile(content, file);
    }

    /**
     * Delete all empty directories under {@code root} directory.
     *
     * @param rootDir root directory, where to scan for empty directories
     * @throws IOException in case of an I/O error
     */
   public void deleteEmptyDirectories(String rootDir) throws IOException{


       // Passing the same path to the visitor is what exempts the root from deletion.
       Path rootPath = Paths.get(rootDir);

       Files.walkFileTree(rootPath, new FileStoreVisitor(rootPath));

   }

    /**
     * Reads a string from a file using the default charset.
     *
     * @param linkFile the file to read from
     * @throws IOException in case of an I/O error
     */
   public String readStringFromFile(File linkFile) throws IOException
   {

       return  FileUtils.readFileToString(linkFile);

   }

    /**
     * Reads a string from an Inputstream using the default charset.
     *
     * @param in        - the Inputstream of file to read from
     * @throws IOException in case of an I/O error
     */
   public String readStringFromInputStream(InputStream in) throws IOException
   {
       // Closing this reader afterwards also closes the caller's stream.
       BufferedReader br = new BufferedReader(new InputStreamReader(in));
       return  readStringFromInputStream(br);

   }

    /**
     * Reads all lines from the reader and joins them without line separators,
     * then closes the reader.
     *
     * @param bufferedReader    Buffered steam to read from
     * @return String           read from inputstream
     * @throws IOException in case of read/close error
     */
    protected  String readStringFromInputStream(BufferedReader bufferedReader) throws IOException{

        String line;
        StringBuilder sb = new StringBuilder();
        try {
            // readLine strips line terminators, so the input "a\nb\n" yields "ab".
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
            }
        } catch (IOException e)
        {
            throw  e;
        } finally
        {
            // The reader is closed even when reading fails; a close failure is rethrown.
            if (bufferedReader !=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    throw  e;
                }
            }
        }
       return sb.toString();
    }

    /**
     * Creates a new temporary directory.
     *
     * @return the created directory
     * @throws IOException if the directory could not be created
     */
   public File createTemporaryDirectory() throws IOException {

        // The temporary file only reserves a unique name; it is deleted and a directory is made
        // under the same path.
        final File tempDir = createTempFile();
        if (!tempDir.delete()) {
            throw new IOException("Could not delete file " + tempDir.getPath());
        }
        // mkdir fails if anything now exists at that path, which gives an IOException here.
        if (!tempDir.mkdir()) {
            throw new IOException("Could not create directory " + tempDir.getPath());
        }
        return tempDir;
    }

    /**
     * Creates an empty file named temp_<unique part>.dir in the system temporary directory;
     * protected so the name source can be overridden.
     */
    protected File createTempFile() throws IOException {
        return File.createTempFile("temp_", ".dir");
    }
}
//CHECKSTYLE:ON
