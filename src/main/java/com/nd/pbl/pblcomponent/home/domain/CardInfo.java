/*
 * A Jackson-bound model of the card answer. The top level holds the user, the medals array and the
 * items array, and each is a nested class filled through field annotations. Unknown keys are
 * skipped at every level, so extra fields in the answer don't fail parsing. The classes only carry
 * data, and the getters return the fields as parsed, arrays included.
 */
package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's life card: level and honour, medals and the counted items under the card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardInfo {

    @JsonProperty("user")
    private User user;
    /**
     * The JSON key medals maps to medalsList; when the key is missing the field stays null.
     */
    @JsonProperty("medals")
    private Medal[] medalsList;
    @JsonProperty("items")
    private Item[] items;

    public User getUser() {
        return user;
    }

    /**
     * Returns the array itself, so a change to its elements shows in this object.
     */
    public Medal[] getMedalsList() {
        return medalsList;
    }

    public Item[] getItems() {
        return items;
    }

    /** The card's owner: background level, experience towards the next level, titles. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {
        @JsonProperty("levelbg")
        private String levelbg;
        /**
         * Integer rather than int, so a missing or null level stays null instead of 0; unboxing it
         * unchecked throws NullPointerException.
         */
        @JsonProperty("level")
        private Integer level;
        /**
         * cexp and gap are primitive longs, so missing keys read as 0.
         */
        @JsonProperty("cexp")
        private long cexp;
        @JsonProperty("gap")
        private long gap;
        @JsonProperty("title")
        private String title;
        @JsonProperty("flower_level")
        private String flowerLevel;
        @JsonProperty("claim_flower")
        private String claimFlower;

        public String getLevelbg() {
            return levelbg;
        }

        public Integer getLevel() {
            return level;
        }

        public long getCexp() {
            return cexp;
        }

        public long getGap() {
            return gap;
        }

        public String getTitle() {
            return title;
        }

        public String getFlowerLevel() {
            return flowerLevel;
        }

        public String getClaimFlower() {
            return claimFlower;
        }
    }

    /** A medal the user holds. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Medal {
        @JsonProperty("pic")
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    /** A counted item (flowers, ...): its value, or the key-value provider that counts it, and its page. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        /**
         * Every item field is a nullable String, so a missing key leaves null and an item may
         * carry value, provider, both or neither.
         */
        @JsonProperty("code")
        private String code;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("value")
        private String value;
        @JsonProperty("provider")
        private String provider;
        @JsonProperty("link")
        private String link;

        public String getCode() {
            return code;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getProvider() {
            return provider;
        }

        public String getLink() {
            return link;
        }
    }
}
