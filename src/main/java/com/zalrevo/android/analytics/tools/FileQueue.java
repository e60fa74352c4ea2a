/*
 * Keeps objects in a Tape QueueFile, turning each into bytes with the converter on add and back on
 * peek. IO failures after construction come back as Tape's unchecked FileException naming the
 * file. peek(max) reads a batch from the head without removing it, and remove(n) drops that many
 * from the head. A batch can therefore be handled and then removed by its size, provided nothing
 * else removes in between.
 */
package com.zalrevo.android.analytics.tools;

import com.squareup.tape.FileException;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.QueueFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件中的对象队列(Tape的QueueFile)，另可一次查看或移除队首的多个对象
 */
public class FileQueue<T> {
    private final File file;
    private final QueueFile queueFile;
    private final FileObjectQueue.Converter<T> converter;

    public FileQueue(File file, FileObjectQueue.Converter<T> converter) throws IOException {
        this.file = file;
        this.queueFile = new QueueFile(file);
        this.converter = converter;
    }

    public int size() {
        return queueFile.size();
    }

    public void add(T entry) {
        try {
            // The converter writes into memory first, so the file gets each element as one whole
            // add.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            converter.toStream(entry, bytes);
            queueFile.add(bytes.toByteArray());
        } catch (IOException e) {
            throw new FileException("Failed to add entry.", e, file);
        }
    }

    public T peek() {
        try {
            byte[] bytes = queueFile.peek();
            // An empty queue gives null rather than an exception.
            return bytes == null ? null : converter.from(bytes);
        } catch (IOException e) {
            throw new FileException("Failed to peek.", e, file);
        }
    }

    /** 队首的至多max个对象，不移除 */
    public List<T> peek(final int max) {
        final List<T> result = new ArrayList<T>();
        try {
            queueFile.forEach(new QueueFile.ElementReader() {
                @Override
                public void read(InputStream in, int length) throws IOException {
                    // forEach still visits every element; past max each one is skipped unread.
                    if (result.size() >= max) {
                        return;
                    }
                    byte[] data = new byte[length];
                    int read = 0;
                    while (read < length) {
                        int n = in.read(data, read, length - read);
                        // A stream that ends early stops the loop, leaving the rest of data as
                        // zeros.
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    result.add(converter.from(data));
                }
            });
        } catch (IOException e) {
            throw new FileException("Failed to peek.", e, file);
        }
        return result;
    }

    public void remove() {
        try {
            queueFile.remove();
        } catch (IOException e) {
            throw new FileException("Failed to remove.", e, file);
        }
    }

    /** 移除队首的n个对象 */
    public void remove(int n) {
        // Stops once the queue is empty, so an n above the size empties it without failing, and
        // zero or negative n removes nothing.
        for (int i = 0; i < n && queueFile.size() > 0; i++) {
            remove();
        }
    }
}
