// Stand-in for the Firebase Database plugin's handler: its registry of open database references.
package unnamed;

import java.util.HashMap;

public final class DatabaseHandler {
    public static final HashMap registry = new HashMap();

    private DatabaseHandler() {}
}
