// Stand-in for MobLink's RestoreSceneListener (not served here): the app says which activity a
// restored scene opens, and hears when none matched or the restore is done.
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {

    Class<? extends Activity> willRestoreScene(Scene scene);

    void notFoundScene(Scene scene);

    void completeRestore(Scene scene);
}
