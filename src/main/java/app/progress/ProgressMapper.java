package app.progress;

import app.download.ResourceDownloadTask;
import app.icon.ResourceManager;
import app.index.ResourceChunk;

import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

/**
 * Turns an opened download into the stream of its chunks, and records it as the batch's progress
 * info so progress can be computed against its total size.
 */
public final class ProgressMapper implements Function<Object, ObservableSource<ResourceChunk>> {
    public final ResourceManager.DownloadProgress progress;

    public ProgressMapper(ResourceManager.DownloadProgress progress) {
        this.progress = progress;
    }

    @Override
    public ObservableSource<ResourceChunk> apply(Object o) {
        ResourceDownload download = (ResourceDownload) o;
        progress.info = download;
        return new ObservableCreate<ResourceChunk>(new ResourceDownloadTask(download));
    }
}
