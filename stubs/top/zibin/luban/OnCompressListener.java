// Stand-in for Luban's OnCompressListener (Luban is not served here): told, on the main thread,
// when each image starts, and its compressed file or the error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
