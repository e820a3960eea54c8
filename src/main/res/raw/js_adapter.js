// Marks a partner page as running in the app's hybrid container, where window.web is the bridge.
window.hybrid = true;
