/*
 * Carries the favorite's top-level fields and one nested ContentBean, which in turn holds optional
 * media beans. fastjson fills them through the setters and leaves null any field whose key is
 * absent. All nested classes are static and have implicit no-argument constructors, so the parser
 * can create them without an enclosing instance.
 */
package com.nd.module_collections.sdk.bean;

import java.util.List;

/**
 * A favorite sent by another component as JSON (the "message" of the add-favorite event); parsed
 * with fastjson, so every field has a getter and a setter named after its JSON key.
 */
public class CollectionsEvent {

    /**
     * The underscored names match the JSON keys through the getter and setter names, so renaming
     * either one changes which key is read.
     */
    private String content_type;
    /**
     * source and source_id are stored as received, with no check that both are present.
     */
    private String source;
    private String source_id;
    private String title;
    private String icon;
    /**
     * Null, not an empty list, when the JSON has no tags.
     */
    private List<String> tags;
    /**
     * Null when the message has no content object, so callers must check it before reading any
     * media.
     */
    private ContentBean content;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The content of the favorite; numbers come as text.
     */
    public static class ContentBean {

        private String title;
        private String mime;
        /**
         * text, link and alt are free text as received; this class neither trims nor checks them.
         */
        private String text;
        private String link;
        private String link_web;
        private String alt;
        /**
         * Held as received. A caller converting it with Long.parseLong gets NumberFormatException
         * for null or non-numeric text, so an absent key needs a check.
         */
        private String size;
        private String width;
        private String height;
        /**
         * Also text, so the same conversion rule as for size applies.
         */
        private String dura;
        /**
         * Only the beans for the media present in the message are set; the others stay null.
         */
        private ImageBean image;
        private AudioBean audio;
        private VideoBean video;
        private FileBean file;
        /**
         * Set for the picture of a video; as a MediaBean it has the same source fields as video.
         */
        private CaptureBean capture;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink_web() {
            return link_web;
        }

        public void setLink_web(String link_web) {
            this.link_web = link_web;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDura() {
            return dura;
        }

        public void setDura(String dura) {
            this.dura = dura;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public FileBean getFile() {
            return file;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public CaptureBean getCapture() {
            return capture;
        }

        public void setCapture(CaptureBean capture) {
            this.capture = capture;
        }

        /**
         * Where a media file comes from: its md5 (already on the content service), a local path
         * (to upload) or a dentry id (to copy).
         */
        public static class MediaBean {

            /**
             * Each source field is independent: a message may set any of them, and nothing here
             * checks that at least one is set.
             */
            private String md5;
            private String local_path;
            /**
             * The name matches the JSON key dentryid, which has no underscore, unlike local_path.
             */
            private String dentryid;

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getLocal_path() {
                return local_path;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public String getDentryid() {
                return dentryid;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }
        }

        /**
         * The four subclasses add nothing; they give each JSON key its own declared type, and all
         * of them parse the same three fields.
         */
        public static class ImageBean extends MediaBean {
        }

        public static class AudioBean extends MediaBean {
        }

        public static class VideoBean extends MediaBean {
        }

        public static class FileBean extends MediaBean {
        }

        /**
         * The picture of a video.
         */
        public static class CaptureBean extends MediaBean {

            /**
             * Besides the inherited source fields, these describe the picture itself; its numbers
             * are text, as in the parent content.
             */
            private String mime;
            private String size;
            private String width;
            private String height;
            private String alt;

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getAlt() {
                return alt;
            }

            public void setAlt(String alt) {
                this.alt = alt;
            }
        }
    }
}
