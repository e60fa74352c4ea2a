/*
 * Two-tier FIFO queue: new items go into an in-memory LinkedList, and when that list reaches its
 * limit its oldest items are moved into a file-backed queue with its own limit. Items reach the
 * file tier only from the head of memory, in order, so the file tier always holds older items than
 * memory. For that reason peek, remove and poll read the file tier first and fall back to memory,
 * and peek(count) fills from the file and then from memory. flushToDisk moves every memory item to
 * the file tier. Everything except the plain getters is synchronized on the instance.
 */
package com.zalrevo.android.analytics.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.tape.FileException;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.zalrevo.android.analytics.network.TraceEntityDeserializer;
import com.zalrevo.android.analytics.network.entities.TraceEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CachedQueue implements ObjectQueue {
    public static final int DEAFAULT_MEM_MAX = 500;
    public static final int DEAFAULT_FILE_MAX = 10000;
    private static final String CACHE_FILE_PREFIX = "CQ";
    /**
     * Kept only so that a removal failure in add can report which file was involved.
     */
    private final File mFile;
    private int mMemCacheMaxSize = DEAFAULT_MEM_MAX;
    private int mFileCacheMaxSize = DEAFAULT_FILE_MAX;
    /**
     * Holds the newest items in insertion order; its head is the oldest item not yet written to
     * the file tier.
     */
    private LinkedList mMemQueue;
    private FileQueue mFileQueue;
    private ObjectQueue.Listener listener;

    public CachedQueue(File file, FileObjectQueue.Converter serialization) throws IOException {
        mFile = file;
        mMemQueue = new LinkedList();
        mFileQueue = new FileQueue(file, serialization);
    }

    /**
     * Each tag gets its own file, named "CQ_" plus the tag, in the app cache directory. The file
     * is read and written through a Gson that has TraceEntityDeserializer and GsonHelper's
     * adapters. An IOException from opening it becomes a RuntimeException, so callers handle no
     * checked exception.
     */
    public static CachedQueue createTraceQueue(Context context, String tag) {
        final String qLabel = CACHE_FILE_PREFIX + "_" + tag;
        final GsonBuilder gson_builder = new GsonBuilder();
        final Gson gson = GsonHelper.initGson(gson_builder
                .registerTypeAdapter(TraceEntity.class, new TraceEntityDeserializer())).create();
        FileObjectQueue.Converter gsonObjectSerializer = new GsonConverter(gson, TraceEntity.class);
        File theFile = new File(context.getCacheDir(), qLabel);
        try {
            return new CachedQueue(theFile, gsonObjectSerializer);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create file queue.", e);
        }
    }

    public synchronized void setMemCacheMaxSize(int memCacheMaxSize) {
        mMemCacheMaxSize = memCacheMaxSize;
    }

    public int getMemCacheMaxSize() {
        return mMemCacheMaxSize;
    }

    public synchronized void setFileCacheMaxSize(int fileCacheMaxSize) {
        mFileCacheMaxSize = fileCacheMaxSize;
    }

    public int getFileCacheMaxSize() {
        return mFileCacheMaxSize;
    }

    public int getMemCacheSize() {
        return mMemQueue.size();
    }

    public int getFileCacheSize() {
        return mFileQueue.size();
    }

    /**
     * Spills memory into the file tier only when memory is full, then appends o if memory has
     * room. With the defaults 500/10000, memory at 500 and file at 9400 give a total of 9900,
     * which is not over 10000, so nothing is trimmed. That leaves 600 free slots, all 500 memory
     * items move to the file in order, memory empties and o is added. If memory is still full
     * afterwards, o is dropped and the listener is not called.
     */
    public synchronized void add(Object o) {
        int memSize = mMemQueue.size();
        int fileSize = mFileQueue.size();

        /*缓存已满*/
        if (memSize >= mMemCacheMaxSize) {
            /*缓存+文件超了*/
            if ((memSize + fileSize) > mFileCacheMaxSize) {
                try {
                    // remove(int) declares no checked exception; this keeps the handler compilable
                    if (false) {
                        throw (IOException) null;
                    }
                    // Calls the file tier's remove with the current memory count before room is
                    // computed.
                    mFileQueue.remove(memSize);
                } catch (IOException e) {
                    throw new FileException("Failed to remove.", e, mFile);
                }
                // Re-read because the removal above changes the size the next branch depends on.
                fileSize = mFileQueue.size();
            }

            /*文件没满*/
            if (fileSize < mFileCacheMaxSize) {
                int max = mFileCacheMaxSize - fileSize;
                /*将缓存中的数据存入文件*/
                if (memSize >= max) {
                    // Caps the move at the free file capacity, so this path never grows the file
                    // tier past mFileCacheMaxSize.
                    memSize = max;
                }
                for (int i = 0; i < memSize; i++) {
                    // Peek, add, then poll: an item leaves memory only after the file add returns,
                    // so an exception from add leaves it in memory.
                    Object tmp = mMemQueue.peek();
                    mFileQueue.add(tmp);
                    mMemQueue.poll();
                }
            }
        }

        if (mMemQueue.size() < mMemCacheMaxSize) {
            mMemQueue.add(o);
            if (listener != null) {
                listener.onAdd(this, o);
            }
        }
    }

    public synchronized Object peek() {

        // File items are older than memory items, so checking the file tier first keeps FIFO
        // order.
        if (mFileQueue.size() > 0) {
            return mFileQueue.peek();
        } else {
            return mMemQueue.peek();
        }
    }

    /**
     * 取出List（文件中的数据优先，不足时从内存中补足）
     */
    public synchronized List peek(int count) {
        // Nothing is removed. Any failure reading the file tier returns what was read so far,
        // without memory items, so the list may be shorter than count.
        List result = new ArrayList<>(count);
        try {
            int fileSize = mFileQueue.size();

            int fSize = fileSize >= count ? count : fileSize;

            result.addAll(mFileQueue.peek(fSize));
        } catch (Exception e) {
            return result;
        }

        int size = result.size();
        if (size < count) {
            int mSize = count - size;

            // subList is a view of the LinkedList, but addAll copies its elements into result, so
            // later changes to memory don't alter the returned list.
            result.addAll(mMemQueue.subList(0, Math.min(mSize, mMemQueue.size())));
        }

        return result;
    }

    public synchronized int size() {
        return mMemQueue.size() + mFileQueue.size();
    }

    /**
     * On an empty queue nothing is removed, yet the listener's onRemove is still called.
     */
    public synchronized void remove() {
        if (mFileQueue.size() > 0) {
            mFileQueue.remove();
        } else {
            mMemQueue.poll();
        }

        if (listener != null) {
            listener.onRemove(this);
        }
    }

    public synchronized Object poll() {
        Object obj = peek();
        // A null from peek means there is nothing to take, so neither tier and no listener is
        // touched.
        if (obj != null) {
            remove();
        }
        return obj;
    }

    public synchronized void setListener(ObjectQueue.Listener listener) {
        this.listener = listener;
    }

    /**
     * 将队列中近期数据刷新到硬盘，会清除一部分最先存入的队列数据
     */
    public synchronized void flushToDisk() {
        int memSize = mMemQueue.size();

        if (memSize <= 0) {
            return;
        }

        // Moves every memory item, oldest first, without notifying the listener. The file head is
        // dropped only when the file is already over its limit. With a limit of 10000 and a file
        // of 10000, the first add makes 10001, and each later iteration removes one and adds one,
        // so the file ends at 10001.
        for (int i = 0; i < memSize; i++) {
            if (mFileQueue.size() > mFileCacheMaxSize) {
                mFileQueue.remove();
            }
            Object obj = mMemQueue.peek();

            mFileQueue.add(obj);
            mMemQueue.poll();
        }
    }
}
