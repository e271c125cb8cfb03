package app.index;

/**
 * One resource's part of a download stream: its id and byte size, the downloader that reads it
 * from the stream, and the listener that receives its bytes.
 */
public final class ResourceChunk {

    /**
     * Base of both sides of a chunk: the downloader reads it (download) and feeds its listener
     * (write, then finish).
     */
    public abstract static class Handler {
        public void download(ResourceChunk chunk) {
        }

        public void write(int count, byte[] buffer) {
        }

        public void finish() {
        }
    }

    public final Long resourceId;
    public final Long size;
    public final Handler downloader;
    public Handler listener;

    public ResourceChunk(Long resourceId, Long size, Handler downloader) {
        this.resourceId = resourceId;
        this.size = size;
        this.downloader = downloader;
    }
}
