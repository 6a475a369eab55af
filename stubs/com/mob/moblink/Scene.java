// Stand-in for MobLink's Scene (not served here): the path and parameters a link opens the app with.
package com.mob.moblink;

import java.util.Map;

public class Scene {

    public final String path;
    public final Map<String, Object> params;

    public Scene(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }
}
