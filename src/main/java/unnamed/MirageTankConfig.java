/*
 * Holds settings chosen through Builder: a domain option that picks one of three fixed base URLs,
 * and a retry limit whose value is the retry count. Builder fields left unset default to Release
 * and TWO, and WebUrls.debugMode overrides the domain choice.
 */
package unnamed;

import com.lanrovan.android.miragetank.MirageTankDomainOption;
import com.lanrovan.android.miragetank.MirageTankRetryLimit;

public class MirageTankConfig {
    private MirageTankDomainOption domainOption;
    private MirageTankRetryLimit retryLimit;
    String releaseUrl = "https://credit.vendor.example";
    String debugUrl = "http://app-fire-wall-web.credit-manager.k2.test.vendor.example";
    String outsideUrl = "http://app-fire-wall-web.credit-manager.ngrok.vendor-cloud.example";

    private MirageTankConfig(Builder builder){
        // Defaults are applied here, so getBaseUrl and getRetryCount never see a null option.
        this.domainOption = builder.domainOption == null ? MirageTankDomainOption.Release : builder.domainOption;
        this.retryLimit = builder.retryLimit == null ? MirageTankRetryLimit.TWO : builder.retryLimit;
    }

    public String getBaseUrl(){
        if (WebUrls.debugMode) {
            return WebUrls.debugHost; // 测试环境: the web site the environment setting chose, as ServerConfig
        }
        // Options are compared by getValue. Any option other than Debug or Outside, Release
        // included, falls through to releaseUrl.
        if(domainOption.getValue() == MirageTankDomainOption.Debug.getValue()){
            return debugUrl;
        }else if(domainOption.getValue() == MirageTankDomainOption.Outside.getValue()){
            return outsideUrl;
        }
        return releaseUrl;
    }

    public int getRetryCount(){
        return retryLimit.getValue();
    }

    /**
     * Each setter returns the builder for chaining, and build can be called with no setters to get
     * the defaults.
     */
    public static class Builder{
        private MirageTankDomainOption domainOption;
        private MirageTankRetryLimit retryLimit;

        public Builder setDomainOption(MirageTankDomainOption domainOption){
            this.domainOption = domainOption;
            return this;
        }

        public Builder setRetryLimit(MirageTankRetryLimit retryLimit){
            this.retryLimit = retryLimit;
            return this;
        }

        public MirageTankConfig build(){
            return new MirageTankConfig(this);
        }
    }
}
