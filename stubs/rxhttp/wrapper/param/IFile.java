package rxhttp.wrapper.param;

import java.io.File;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.entity.UpFile;
import unnamed.IFileDefaultsKt;

/** Stand-in for RxHttp's IFile (library not served here): files of a multipart request. */
@SuppressWarnings("unchecked")
public interface IFile<P extends Param<P>> {
    P addFile(UpFile file);

    @Deprecated
    default P add(String key, File file) {
        return (P) IFileDefaultsKt.$default$add(this, key, file);
    }

    default P addFile(String key, File file) {
        return (P) IFileDefaultsKt.$default$addFile(this, key, file);
    }

    default P addFile(String key, String path) {
        return (P) IFileDefaultsKt.$default$addFile(this, key, path);
    }

    default P addFile(String key, String filename, String path) {
        return (P) IFileDefaultsKt.$default$addFile(this, key, filename, path);
    }

    default P addFile(String key, String filename, File file) {
        return (P) IFileDefaultsKt.$default$addFile(this, key, filename, file);
    }

    default P addFile(String key, List<? extends File> files) {
        return (P) IFileDefaultsKt.$default$addFile(this, key, files);
    }

    default P addFile(Map<String, ? extends File> files) {
        return (P) IFileDefaultsKt.$default$addFile(this, files);
    }

    default P addFile(List<? extends UpFile> files) {
        return (P) IFileDefaultsKt.$default$addFile(this, files);
    }
}
