/*
 * Supplies the fixed set of server environments the client can target. Each constant returns its
 * own gateway, older API, base platform, auc and video error log addresses, plus a solution string
 * and two mock flags. The URL getters differ per constant and read the private static constants
 * declared at the bottom. The platform code, test flag and credential members after the constant
 * list are shared by all constants. Client id, secret and project id are not fixed: they live in
 * mutable fields of each constant and must be set through the setters before the matching getters
 * are read.
 */
package com.nd.hy.android.elearning.data.config;

/**
 * 服务器枚举
 */
public enum ElePlatform implements IPlatform {
    /**
     * 线上正式地址
     */
    RELEASE {
        // Every constant gives its own body for the eight environment-dependent getters, because
        // the enum declares none of them itself; a new constant that leaves one out does not
        // compile.
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_RELEASE;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_RELEASE;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_RELEASE;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_RELEASE;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        // The solution value splits the constants in two: RELEASE, AWS, DYEJIA and TEST100 return
        // "uc101", while PRE_FORMAL, TEST, DEV and MOCK return "uc101beta".
        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_RELEASE;
        }
    },

    /**
     * 线上预发布地址
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_PRE_FORMAL;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_PRE_FORMAL;
        }

        // PRE_FORMAL reads the constants suffixed _FORMAL for the base platform and auc addresses
        // but those suffixed _PRE_FORMAL for the gateway and older API; all four sit in the
        // pre-release group below.
        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_FORMAL;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_FORMAL;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_FORMAL;
        }
    },

    /**
     * AWS keeps a separate host for every address, none shared with another constant.
     */
    AWS {
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_AWS;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_AWS;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_AWS;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_AWS;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_AWS;
        }
    },

    /**
     * 测试地址
     */
    TEST {
        // TEST reads the _DEBUG constants; MOCK returns exactly the same addresses, so the two
        // reach the same servers.
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEBUG;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEBUG;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEBUG;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEBUG;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG;
        }
    },

    /**
     * 开发环境地址
     */
    DEV {
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEV;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEV;
        }

        // DEV has its own gateway, older API and log hosts, but its base platform and auc
        // constants hold the same values as TEST's.
        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEV;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEV;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEV;
        }
    },

    /**
     * 模拟自动化地址
     */
    MOCK {
        // MOCK copies TEST's addresses and solution and differs only in returning true from both
        // mock flags, while isTest still reports false for it.
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEBUG;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEBUG;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEBUG;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEBUG;
        }

        // MOCK is the only constant for which either mock flag is true.
        @Override
        public boolean isMockClient() {
            return true;
        }

        @Override
        public boolean isMockOldClient() {
            return true;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG;
        }
    },

    DYEJIA {
        // DYEJIA's gateway address carries a path segment after the host, unlike the other
        // gateways, and its log address is the same value as PRE_FORMAL's.
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DYEJIA;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DYEJIA;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DYEJIA;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DYEJIA;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DYEJIA;
        }
    },

    TEST100 {
        // TEST100 has its own gateway and older API hosts, while its base platform, auc and log
        // constants equal TEST's.
        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_TEST100;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_TEST100;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_TEST100;
        }

        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_TEST100;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_TEST100;
        }
    }
/**
 * The members after this semicolon are declared once on the enum and inherited by every constant
 * unchanged.
 */
;


    /**
     * Test mode is true only for TEST and DEV; MOCK and TEST100 return false even though they use
     * some of the same hosts as TEST.
     */
    @Override
    public boolean isTest() {
        return this == TEST|| this == DEV;
    }

    /**
     * The platform code does not depend on the environment: every constant returns "5021", and
     * EleServicePlatform returns the same string.
     */
    @Override
    public String getPlatCode() {
        return "5021";
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getClientSecret() {
        return this.clientSecret;
    }

    @Override
    public int getClientId() {
        return this.clientId;
    }

    /**
     * Each constant is a single instance for the whole process, so these setters change state seen
     * by every holder of that constant. Values set on one constant never reach another, and until
     * a setter runs the getters return null or 0.
     */
    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Override
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    private int clientId;

    private String clientSecret;

    private String projectId;

    /**
     * Gateway addresses read by getBaseUrl; they are compile-time constants, so the constant
     * bodies above can use them even though they are declared later.
     */
    private static final  String BASE_URL_FOR_RELEASE                 = "http://gateway.release.example";
    private static final  String BASE_URL_FOR_DEBUG                   = "http://gateway.debug.example";
    private static final  String BASE_URL_FOR_DEV                     = "http://gateway.dev.example";
    private static final  String BASE_URL_FOR_TEST100                 = "http://gateway.test100.example";

    /**
     * Older API addresses read by getOldBaseUrl; each environment here has its own host.
     */
    private static final  String BASE_URL_OLD_FOR_RELEASE             = "http://api.release.example";
    private static final  String BASE_URL_OLD_FOR_DEBUG               = "http://api.test.example";
    private static final  String BASE_URL_OLD_FOR_DEV                 = "http://api.dev.example";
    private static final  String BASE_URL_OLD_FOR_TEST100             = "http://api.test100.example";


    /**
     * DEBUG, DEV and TEST100 hold one and the same base platform host, so editing only one of
     * these three leaves the other two on the old value.
     */
    private static final  String BASE_URL_BASE_PLATFORM_FOR_RELEASE   = "http://cloud.release.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_DEBUG     = "http://cloud.test.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_DEV       = "http://cloud.test.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_TEST100   = "http://cloud.test.example";

    /**
     * The auc group is shared the same way: the DEBUG, DEV and TEST100 constants hold one host.
     */
    private static final  String AUC_URL_FOR_RELEASE                  = "http://auc.release.example";
    private static final  String AUC_URL_FOR_DEBUG                    = "http://auc.test.example";
    private static final  String AUC_URL_FOR_DEV                      = "http://auc.test.example";
    private static final  String AUC_URL_FOR_TEST100                  = "http://auc.test.example";

    /**
     * 预发布服地址
     */
    private static final  String BASE_URL_FOR_PRE_FORMAL               = "http://gateway.preformal.example";
    private static final  String BASE_URL_OLD_FOR_PRE_FORMAL           = "http://api.preformal.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_FORMAL     = "http://cloud.preformal.example";
    private static final  String AUC_URL_FOR_FORMAL                    = "http://auc.preformal.example";


    private static final  String BASE_URL_FOR_AWS                      = "http://gateway.aws.example/";
    private static final  String BASE_URL_OLD_FOR_AWS                  = "http://api.aws.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_AWS       = "http://cloud.aws.example";
    private static final  String AUC_URL_FOR_AWS                       = "http://auc.aws.example";


    private static final  String BASE_URL_FOR_DYEJIA                   = "http://gateapi.partner.example/gateapi";
    private static final  String BASE_URL_OLD_FOR_DYEJIA               = "http://api.partner.example";
    private static final  String BASE_URL_BASE_PLATFORM_FOR_DYEJIA     = "http://cloud.partner.example";
    private static final  String AUC_URL_FOR_DYEJIA                    = "http://auc.partner.example";

    /**
     * 视频播放错误上传日志地址.
     */
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_RELEASE    = "http://log.release.example";
    /**
     * Log addresses are reused across environments: DYEJIA logs to the pre-release host, and
     * TEST100 logs to the debug host that TEST and MOCK also use.
     */
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG      = "http://log.debug.example";
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_DEV        = "http://log.dev.example";
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_FORMAL     = "http://log.preformal.example";
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_AWS        = "http://log.aws.example";
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_DYEJIA     = "http://log.preformal.example";
    private static final  String BASE_URL_VIDEO_ERROR_UPLOAD_TEST100    = "http://log.debug.example";

}
