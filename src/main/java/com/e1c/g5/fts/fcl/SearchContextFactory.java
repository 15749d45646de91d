/*
 * Maps each base id to a folder under the root and manages the Lucene index in it. create writes
 * an empty committed index, exists checks for one and drop deletes one. getContext opens a writer
 * and a searcher manager on the index and hands both to a SearchContext, which then owns them. A
 * folder counts as a base only when it holds a committed index, so a folder that merely contains
 * nested bases is not one. Both getContext and drop need the folder's write lock, which keeps a
 * base to one user at a time.
 */
package com.e1c.g5.fts.fcl;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.BaseConcurrentModificationException;
import com.e1c.g5.fts.fcl.api.BaseExistsException;
import com.e1c.g5.fts.fcl.api.BaseId;
import com.e1c.g5.fts.fcl.api.BaseNotFoundException;
import com.e1c.g5.fts.fcl.api.CorruptIndexException;
import com.e1c.g5.fts.fcl.api.ISearchContext;
import com.e1c.g5.fts.fcl.api.ISearchContextFactory;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.jcip.annotations.ThreadSafe;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.Lock;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.lucene.util.IOUtils;

/**
 * Keeps the Lucene index of each base in a folder of its own under the root folder, one folder
 * level per base id part. A base is used by one context at a time: its IndexWriter holds the
 * base's write lock until the context is closed.
 */
@ThreadSafe
public class SearchContextFactory implements ISearchContextFactory {

    private final Path root;

    public SearchContextFactory(final Path root) {
        this.root = root;
    }

    @Override
    public void create(final BaseId baseId) throws IOException {
        // An existing base fails with BaseExistsException instead of being recreated empty by
        // OpenMode.CREATE.
        if (exists(baseId)) {
            throw new BaseExistsException(String.format("Base %s exists.", baseId.getIdPartList()));
        }
        // createDirectories also makes the parent folders, so shop/main can be created before
        // shop, and a folder that holds only nested bases can still get its own index here.
        try (Directory directory = FSDirectory.open(Files.createDirectories(folder(baseId)));
             IndexWriter writer = new IndexWriter(directory,
                     newConfig().setOpenMode(IndexWriterConfig.OpenMode.CREATE))) {
            // The commit writes the first segments file, which exists looks for; closing the
            // writer then releases the lock.
            writer.commit();
        }
    }

    @Override
    public boolean exists(final BaseId baseId) throws IOException {
        final Path folder = folder(baseId);
        // A missing path or a plain file is not a base.
        if (!Files.isDirectory(folder)) {
            return false;
        }
        try (Directory directory = FSDirectory.open(folder)) {
            // True only when a commit is present, so the parent folder of a nested base, with no
            // index of its own, answers false.
            return DirectoryReader.indexExists(directory);
        }
    }

    /**
     * Deletes the index files of the base and then its folder, unless the folder still holds the
     * folders of bases whose ids extend this one.
     */
    @Override
    public void drop(final BaseId baseId) throws IOException {
        final Path folder = folder(baseId);
        requireExists(baseId);
        // Taking IndexWriter's write lock fails while a context's writer holds it, so files are
        // never deleted under an open context. The resources close in reverse order: the listing,
        // then the lock, then the directory.
        try (Directory directory = FSDirectory.open(folder);
             Lock lock = obtainWriteLock(directory, baseId);
             Stream<Path> entries = Files.list(folder)) {
            // Only regular files are deleted, and subfolders of nested bases are left alone; the
            // list is collected first so the folder is not read while it changes.
            for (final Path file : entries.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Files.delete(file);
            }
        }
        try {
            // Example: dropping shop while shop/main exists deletes shop's index files, then this
            // delete finds main inside and the folder stays.
            Files.delete(folder);
        } catch (DirectoryNotEmptyException e) {
            // The folder keeps the bases nested in it.
        }
    }

    /**
     * The caller owns the returned context and must close it to free the base.
     */
    @Nonnull
    @Override
    public ISearchContext getContext(final BaseId baseId) throws IOException {
        requireExists(baseId);
        final Directory directory = FSDirectory.open(folder(baseId));
        IndexWriter writer = null;
        // Stays false until the context owns the writer and directory; the finally block then
        // closes both on any failure, including one from the SearcherManager constructor.
        boolean opened = false;
        try {
            // APPEND opens the existing index without creating one; a second writer on the same
            // folder fails to get the write lock.
            writer = new IndexWriter(directory, newConfig().setOpenMode(IndexWriterConfig.OpenMode.APPEND));
            // The null factory gives plain IndexSearchers; the manager reads through the writer.
            final ISearchContext context = new SearchContext(directory, writer, new SearcherManager(writer, null));
            opened = true;
            return context;
        } catch (LockObtainFailedException e) {
            throw inUse(baseId);
        } catch (org.apache.lucene.index.CorruptIndexException e) {
            // Lucene's exception becomes the API exception of the same simple name, which callers
            // catch.
            throw new CorruptIndexException(e.getMessage());
        } finally {
            if (!opened) {
                IOUtils.closeWhileHandlingException(writer, directory);
            }
        }
    }

    private Path folder(final BaseId baseId) {
        final List<String> parts = baseId.getIdPartList();
        // Example: parts shop and main resolve to root/shop/main; an id needs at least one part.
        return root.resolve(Path.of(parts.get(0), parts.subList(1, parts.size()).toArray(new String[0])));
    }

    private static Lock obtainWriteLock(final Directory directory, final BaseId baseId) throws IOException {
        try {
            // Uses the same lock name that IndexWriter takes, so a drop and an open context
            // exclude each other.
            return directory.obtainLock(IndexWriter.WRITE_LOCK_NAME);
        } catch (LockObtainFailedException e) {
            throw inUse(baseId);
        }
    }

    private void requireExists(final BaseId baseId) throws IOException {
        if (!exists(baseId)) {
            throw new BaseNotFoundException(String.format("Base %s is not found.", baseId.getIdPartList()));
        }
    }

    private static BaseConcurrentModificationException inUse(final BaseId baseId) {
        return new BaseConcurrentModificationException(
                String.format("Base %s is in use by another context.", baseId.getIdPartList()));
    }

    private static IndexWriterConfig newConfig() {
        // Every writer gets a new StandardAnalyzer; Searcher parses queries with the context
        // writer's analyzer, so query words are split the same way as indexed text.
        return new IndexWriterConfig(new StandardAnalyzer());
    }
}
