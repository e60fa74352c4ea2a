package com.zalrevo.android.analytics.tools;

import android.content.Context;

import com.d.c.a_2;
import com.d.c.b_2;
import com.d.c.d_2;
import com.d.c.f;
import com.d.c.g;
import com.d.c.h;
import com.d.c.i;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrevo.android.analytics.network.TraceEntityDeserializer;
import com.zalrevo.android.analytics.network.entities.TraceEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Two tiers: new items go to memory, and once memory fills they spill into the file tier. Reads
 * take from the file tier first, so items spilled earlier come out before newer ones still in
 * memory.
 */
public class CachedQueue implements h {
    public static final int DEAFAULT_MEM_MAX = 500;
    public static final int DEAFAULT_FILE_MAX = 10000;
    private static final String CACHE_FILE_PREFIX = "CQ";
    private final File mFile;
    private int mMemCacheMaxSize = DEAFAULT_MEM_MAX;
    private int mFileCacheMaxSize = DEAFAULT_FILE_MAX;
    private g mMemQueue;
    private b_2 mFileQueue;
    private i listener;

    public CachedQueue(File file, d_2 serialization) throws IOException {
        mFile = file;
        mMemQueue = new g();
        mFileQueue = new b_2(file, serialization);
    }

    /**
     * The file is "CQ_" + tag in the app cache directory, so two queues built with the same tag
     * share one file. Android may delete cache files when storage runs low.
     */
    public static CachedQueue createTraceQueue(Context context, String tag) {
        final String qLabel = CACHE_FILE_PREFIX + "_" + tag;
        final GsonBuilder gson_builder = new GsonBuilder();
        final Gson gson = GsonHelper.initGson(gson_builder
                .registerTypeAdapter(TraceEntity.class, new TraceEntityDeserializer())).create();
        d_2 gsonObjectSerializer = new f(gson, TraceEntity.class);
        File theFile = new File(context.getCacheDir(), qLabel);
        try {
            return new CachedQueue(theFile, gsonObjectSerializer);
        } catch (IOException e) {
            // The file-queue failure is rethrown unchecked, so callers need no try block.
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
        return mMemQueue.b();
    }

    public int getFileCacheSize() {
        return mFileQueue.a();
    }

    public synchronized void add(Object o) {
        int memSize = mMemQueue.b();
        int fileSize = mFileQueue.a();

        /*缓存已满*/
        if (memSize >= mMemCacheMaxSize) {
            /*缓存+文件超了*/
            if ((memSize + fileSize) > mFileCacheMaxSize) {
                // Frees memSize slots in the file tier before the spill. With 500/10000 limits,
                // memory 500 and file 9800 give 10300 > 10000, so file drops to 9300.
                try {
                    // b(int) declares no checked exception; this keeps the handler compilable
                    if (false) {
                        throw (IOException) null;
                    }
                    mFileQueue.b(memSize);
                } catch (IOException e) {
                    throw new a_2("Failed to remove.", e, mFile);
                }
                fileSize = mFileQueue.a();
            }

            /*文件没满*/
            if (fileSize < mFileCacheMaxSize) {
                // Only as many items move as the file tier can take. After the trim above, 700
                // slots remain, so all 500 memory items move.
                int max = mFileCacheMaxSize - fileSize;
                /*将缓存中的数据存入文件*/
                if (memSize >= max) {
                    memSize = max;
                }
                for (int i = 0; i < memSize; i++) {
                    Object tmp = mMemQueue.a();
                    mFileQueue.a(tmp);
                    mMemQueue.c();
                }
            }
        }

        // The item is dropped when memory is still full, for example when the file tier had no
        // room. The listener is told only about stored items.
        if (mMemQueue.b() < mMemCacheMaxSize) {
            mMemQueue.a(o);
            if (listener != null) {
                listener.a(this, o);
            }
        }
    }

    public synchronized Object peek() {

        // Reads the same tier that remove() deletes from, so a peek followed by remove() discards
        // the item that was seen.
        if (mFileQueue.a() > 0) {
            return mFileQueue.b();
        } else {
            return mMemQueue.a();
        }
    }

    /**
     * 取出List（文件中的数据优先，不足时从内存中补足）
     */
    public synchronized List peek(int count) {
        // Nothing is removed. Any failure reading the file tier is ignored and memory fills the
        // gap, so the list may be shorter than count.
        List result = new ArrayList<>(count);
        try {
            int fileSize = mFileQueue.a();

            int fSize = fileSize >= count ? count : fileSize;

            result.addAll(mFileQueue.a(fSize));
        } catch (Exception e) {
        }

        int size = result.size();
        if (size < count) {
            int mSize = count - size;

            result.addAll(mMemQueue.a(mSize));
        }

        return result;
    }

    public synchronized int size() {
        return mMemQueue.b() + mFileQueue.a();
    }

    public synchronized void remove() {
        if (mFileQueue.a() > 0) {
            mFileQueue.c();
        } else {
            mMemQueue.c();
        }

        // The listener fires after every remove, including one on an empty queue.
        if (listener != null) {
            listener.a(this);
        }
    }

    public synchronized Object poll() {
        Object obj = peek();
        // A null peek means the queue is empty, so nothing is removed.
        if (obj != null) {
            remove();
        }
        return obj;
    }

    public synchronized void setListener(i listener) {
        this.listener = listener;
    }

    /**
     * 将队列中近期数据刷新到硬盘，会清除一部分最先存入的队列数据
     */
    public synchronized void flushToDisk() {
        int memSize = mMemQueue.b();

        if (memSize <= 0) {
            return;
        }

        for (int i = 0; i < memSize; i++) {
            // Before each move, one file entry is dropped if the file tier is over its limit. This
            // is the loss of earliest data the method comment warns about.
            if (mFileQueue.a() > mFileCacheMaxSize) {
                mFileQueue.c();
            }
            Object obj = mMemQueue.a();

            mFileQueue.a(obj);
            mMemQueue.c();
        }
    }
}
