package unnamed;

/**
 * Launch callback that also has access to the HostServices.
 */
public  interface LaunchListener extends HostServices {
    void launched(boolean onBoarding);

}
