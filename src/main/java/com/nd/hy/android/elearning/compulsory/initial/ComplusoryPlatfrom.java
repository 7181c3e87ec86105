/*
 * Lists the server environments the module can target. Each constant returns two base addresses,
 * one from getBaseUrl and one from getEleBaseUrl, so choosing a constant switches both endpoints
 * together.
 */
package com.nd.hy.android.elearning.compulsory.initial;

public enum ComplusoryPlatfrom implements IPlatform
{
    /**
     * 预生产环境
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://course-svc-staging.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://lesson-svc-staging.example";
        }
    },

    /**
     * 生产环境
     */
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://course-svc-live.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://lesson-svc-live.example";
        }
    },

    /**
     * 模拟
     */
    MOCK {
        @Override
        public String getBaseUrl() {
            return "http://192.168.250.163:8084";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://lesson-svc-sandbox.example";
        }
    },

    /**
     * 测试环境1
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return "http://course-svc-sandbox.example/";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://lesson-svc-trial.example";
        }
    },

    /**
     * 测试环境2
     */
    TEST100 {
        @Override
        public String getBaseUrl() {
            return "http://course-svc-qa.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://lesson-svc-qa.example";
        }
    },
    /**
     * AWS环境
     */
    AWS {
        // AWS returns the same address from both methods, so both kinds of request go to one host.
        @Override
        public String getBaseUrl() {
            return "http://course-svc-cloud.example";
        }

        @Override
        public String getEleBaseUrl() {
            return "http://course-svc-cloud.example";
        }
    },
    /**
     * PARTY_HOME has no addresses of its own and forwards both calls to TEST, so any change to
     * TEST also changes this environment.
     */
    PARTY_HOME{
        @Override
        public String getBaseUrl() {
            return TEST.getBaseUrl();
        }

        @Override
        public String getEleBaseUrl() {
            return TEST.getEleBaseUrl();
        }
    };
}
