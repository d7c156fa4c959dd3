/*
 * Base unchecked exception for content store failures, with static helpers that append labelled
 * context to a message. Each helper joins the message to its fields with ": " and separates fields
 * with ", ". For example, getMessageWithRepositoryAndFile("Not found", "docs", "a/b.txt") returns
 * "Not found: repository: docs, file: a/b.txt". Null arguments are concatenated as the text null.
 */
package com.nokia.cam.testo.contentstore.exceptions;

public class ContentStoreException extends RuntimeException implements IContentStoreException
{

    private static final long serialVersionUID = 427625556444644329L;
    /**
     * Labels prefixed to each context value; the order a helper concatenates them in fixes the
     * order fields appear in the message.
     */
    private static final String NAME = "name: ";
    private static final String REPOSITORY = "repository: ";
    private static final String REVISION = "revision: ";
    private static final String VERSION = "version: ";
    private static final String FILE = "file: ";
    /**
     * COMMA separates fields, and COLON separates the base message from the first field.
     */
    private static final String COMMA = ", ";
    private static final String COLON = ": ";

    public ContentStoreException(String message)
    {
        super(message);
    }

    public static String getMessageWithName(String message, String name)
    {
        return message + COLON + NAME + name;
    }

    public static String getMessageWithRepository(String message, String repository)
    {
        return message + COLON + REPOSITORY + repository;
    }

    public static String getMessageWithRepositoryAndFile(String message, String repository, String path)
    {
        return message + COLON + REPOSITORY + repository + COMMA + FILE + path;
    }

    public static String getMessageWithRepositoryAndRevision(String message, String repository, String revision)
    {
        return message + COLON + REPOSITORY + repository + COMMA + REVISION + revision;
    }

    /**
     * Fields always appear as repository, revision, file; since all are Strings, swapped arguments
     * yield mislabelled text rather than an error.
     */
    public static String getMessageWithRepositoryAndRevisionAndFile(String message, String repository, String revision,
        String path)
    {
        return message + COLON + REPOSITORY + repository + COMMA + REVISION + revision + COMMA + FILE + path;
    }

    public static String getMessageWithRepositoryAndVersionAndFile(String message, String repository, String version,
        String path)
    {
        return message + COLON + REPOSITORY + repository + COMMA + VERSION + version + COMMA + FILE + path;
    }

    /**
     * Version follows revision here, matching the parameter order.
     */
    public static String getMessageWithRepositoryAndRevisionAndVersion(String message, String repository,
        String revision, String version)
    {
        return message + COLON + REPOSITORY + repository + COMMA + REVISION + revision + COMMA + VERSION + version;
    }

    public static String getMessageWithRepositoryAndVersion(String message, String repository, String version)
    {
        return message + COLON + REPOSITORY + repository + COMMA + VERSION + version;
    }

    public static String getMessageWithVersion(String message, String version)
    {
        return message + COLON + VERSION + version;
    }

    public static String getMessageWithFile(String message, String path)
    {
        return message + COLON + FILE + path;
    }

}
