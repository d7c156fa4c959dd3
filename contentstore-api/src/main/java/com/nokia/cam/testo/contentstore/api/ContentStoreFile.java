/*
 * Carries one file's path and content stream, with the revision and optional version it belongs
 * to, between ContentStore callers and implementations.
 */
package com.nokia.cam.testo.contentstore.api;

import com.google.common.base.Optional;

import java.io.InputStream;

public class ContentStoreFile
{
    private String path;
    /**
     * The stream is stored as given; nothing here reads, resets or closes it, so whoever consumes
     * the file owns it.
     */
    private InputStream content;
    private String revision;
    private Optional<String> version;

    /**
     * Revision defaults to an empty string and version to absent, so neither is null here.
     */
    public ContentStoreFile(final String path, final InputStream content)
    {
        this.path = path;
        this.content = content;
        this.revision = "";
        this.version = Optional.absent();
    }

    public ContentStoreFile(final String path, final InputStream content, final String revision)
    {
        this.path = path;
        this.content = content;
        this.revision = revision;
        this.version = Optional.absent();
    }

    public ContentStoreFile(final String path, final InputStream content, final String revision,
        final Optional<String> version)
    {
        this.path = path;
        this.content = content;
        this.revision = revision;
        this.version = version;
    }

    public String getPath()
    {
        return this.path;
    }

    public InputStream getContent()
    {
        return this.content;
    }

    public String getRevision()
    {
        return this.revision;
    }

    public Optional<String> getVersion()
    {
        return this.version;
    }
}
