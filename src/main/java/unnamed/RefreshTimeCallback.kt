package unnamed

internal object RefreshTimeCallback : RedPointManager.BannerCallback{

    /**
     * The daily refresh time is stored only when the check reports true.
     */
    override fun onResult(aBoolean: Boolean) {
        if (aBoolean) {
            val currentTime = ServerTimeManager.getInstance().currentTime
            DateUtils.saveDailyTimestamp("person_info_refresh_time", currentTime!!)
        }
    }
}
