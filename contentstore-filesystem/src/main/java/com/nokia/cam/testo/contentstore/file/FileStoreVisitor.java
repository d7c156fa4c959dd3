package com.nokia.cam.testo.contentstore.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * This is the custom FileVisitor implementation to walk the folder structure recursively.
 * One of the main objective is to walk the directory structure and delete empty directory.
 */
class FileStoreVisitor extends SimpleFileVisitor<Path>
{

    private Path rootPath;

    public FileStoreVisitor(Path rootPath)
    {
        this.rootPath = rootPath;
    }

    /**
     * Regular files are left in place; only directories are ever removed.
     */
    public FileVisitResult visitFile(Path path, BasicFileAttributes basicFileAttributes)
        throws IOException
    {
        // nothing to do here
        return FileVisitResult.CONTINUE;
    }

    /**
     * Runs after all entries below the directory are visited, so empty directories go bottom-up:
     * in a/b with b empty, b is deleted first and a is then found empty.
     */
    public FileVisitResult postVisitDirectory(Path path, IOException e)
        throws IOException
    {
        if (path != null)
        {
            String[] pathList = path.toFile().list();
            // list() gives null when the path is not a readable directory.
            if (pathList == null)
            {
                throw new IllegalStateException("Files list not found");
            }
            // delete empty directories except root
            if (path.compareTo(rootPath) != 0 && pathList.length == 0)
            {
                Files.delete(path);
            }
        } else
        {
            throw new IllegalArgumentException("The given path is null");
        }
        return FileVisitResult.CONTINUE;
    }
}
