package unnamed;

public class RegisterTitleProvider implements LoginContract.StateProvider {
    @Override
    public boolean isValid() {
        return TagStrStore.isTagLoaded();
    }

    @Override
    public String getText() {
        // Any exception in the lookup chain leaves the title null instead of propagating.
        String registerTitle = null;
        try {
            registerTitle = TagStrStore.getTagStr().registerStr.getTitle();
        } catch (Exception e) {
            // the title stays null when the register data is missing
        }
        return registerTitle;
    }
}
