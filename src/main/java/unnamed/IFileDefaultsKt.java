/*
 * Static helpers that supply the bodies of IFile's file-adding overloads. Each wraps its arguments
 * in an UpFile and hands it to the single-argument iFile.addFile, so that is the only method an
 * IFile must really implement. The single-file overloads return whatever addFile returns. The
 * collection overloads call addFile once per element and return the IFile cast to Param, so they
 * need an IFile that is also a Param.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.param.IFile;
import rxhttp.wrapper.param.Param;

/**
 * Default implementations of the {@link IFile} methods.
 */
public final class IFileDefaultsKt {

    @Deprecated
    public static Param $default$add(IFile iFile, String key, File file) {
        return iFile.addFile(new UpFile(key, file));
    }

    public static Param $default$addFile(IFile iFile, String key, File file) {
        return iFile.addFile(new UpFile(key, file));
    }

    public static Param $default$addFile(IFile iFile, String key, String fileName) {
        return iFile.addFile(new UpFile(key, fileName));
    }

    public static Param $default$addFile(IFile iFile, String key, String fileName, String filePath) {
        return iFile.addFile(new UpFile(key, fileName, filePath));
    }

    public static Param $default$addFile(IFile iFile, String key, String fileName, File file) {
        return iFile.addFile(new UpFile(key, fileName, file));
    }

    /**
     * Every File in the list goes under the same key; an element that is not a File fails the
     * cast, and an empty list adds nothing.
     */
    public static Param $default$addFile(IFile iFile, String key, List file) {
        Iterator it = file.iterator();
        while (it.hasNext()) {
            iFile.addFile(new UpFile(key, (File) it.next()));
        }
        return (Param) iFile;
    }

    /**
     * Each entry becomes one part, with the key as its name and the value as its File; the parts
     * follow the map's own iteration order.
     */
    public static Param $default$addFile(IFile iFile, Map file) {
        Set<Map.Entry> entrySet = file.entrySet();
        for (Map.Entry entry : entrySet) {
            iFile.addFile(new UpFile((String) entry.getKey(), (File) entry.getValue()));
        }
        return (Param) iFile;
    }

    /**
     * Elements must already be UpFile instances, each added as it stands; an empty list returns
     * the IFile unchanged.
     */
    public static Param $default$addFile(IFile iFile, List file) {
        Iterator it = file.iterator();
        while (it.hasNext()) {
            iFile.addFile((UpFile) it.next());
        }
        return (Param) iFile;
    }
}
