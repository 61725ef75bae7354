// Stand-in for the car app library's Screen: one screen of a car app, whose template the host shows.
package unnamed;

public abstract class CarScreen {
    public final androidx.car.app.i carContext;

    protected CarScreen(androidx.car.app.i carContext) {
        this.carContext = carContext;
    }

    public abstract CarTemplate getTemplate();

    /** Asks the host to fetch the template again. */
    public void invalidate() {
        androidx.car.app.b appManager = carContext.b(androidx.car.app.b.class);
        appManager.c.a("app", "invalidate", host -> {
            ((CarHost) host).invalidate();
            return null;
        });
    }
}
