package unnamed;

/**
 * Launch callback that also has access to the AppHost services.
 */
public  interface LaunchListener extends AppHost {
    void launched(boolean onBoarding);

}
