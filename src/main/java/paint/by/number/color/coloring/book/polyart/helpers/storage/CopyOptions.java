/*
 * Holds copy settings built through a nested builder with public fields: a buffer size that
 * defaults to 8192, a flush flag and two optional buffers.
 */
package paint.by.number.color.coloring.book.polyart.helpers.storage;

public class CopyOptions {

    public CopyOptions(Builder builder) {
    }

    public static class Builder {

        public int bufferSize = 8192;
        public boolean flush = false;
        public byte[] inputBuffer = null;
        public byte[] outputBuffer = null;

        public CopyOptions build() {
            return new CopyOptions(this);
        }
    }
}
