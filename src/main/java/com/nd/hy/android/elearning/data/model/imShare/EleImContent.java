/*
 * Builds the payload for sharing an e-learning item as a message: a content type, a Content
 * holding link, web link, title, summary and sender text, an optional Image with file details, and
 * a fixed source tag. Callers use either getLinkImContent, which fills the type and image fields
 * with fixed values, or the full constructor. Both go through the setters, so the object is
 * complete once construction returns. The inner Image and Content classes only carry values and
 * are built only inside the constructor.
 */
package com.nd.hy.android.elearning.data.model.imShare;

public class EleImContent {
    Content content;
    String content_type;
    String source;

    /**
     * Always passes type "LINK", an empty from, and fixed strings for the image's local path, mime
     * type, width, height and size; only md5 varies, and a null md5 drops the image, so those
     * fixed values then go unused.
     */
    public static EleImContent getLinkImContent(String link, String linkweb, String title, String summary, String md5){
        return new EleImContent("LINK", link, linkweb, title, summary, "", md5, "null", "jpeg", "240", "240", "2048");
    }

    public EleImContent(String linkType,
                        String link,
                        String linkweb,
                        String title,
                        String summary,
                        String from,
                        String md5,
                        String local_path,
                        String mime,
                        String width,
                        String height,
                        String size) {
        setContent_type(linkType);
        // The image is attached only when md5 is non-null; otherwise local_path, mime, width,
        // height and size are ignored and the content's image stays null.
        if(md5==null){
            setContent(new Content(link, linkweb, title, summary, from, null));
        }else{
            setContent(new Content(link, linkweb, title, summary, from, new Image(md5, local_path, mime, width, height, size)));
        }
        // Source is a fixed tag, not taken from any argument.
        setSource("Elearning");
    }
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
    public Content getContent() {
        return content;
    }
    public void setContent(Content content) {
        this.content = content;
    }


    class Image{
        String md5;
        String local_path;
        String mime;
        String width;
        String height;
        String size;

        public Image(String md5,String local_path,String mime,String width,String height,String size){
            this.md5 = md5;
            this.local_path = local_path;
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.size = size;
        }
    }
    class Content{
        String link;
        String link_web;
        String title;
        String summary;
        String from;
        Image image;

        public Content(String link,String link_web,String title,String summary,String from,Image image){
            this.link = link;
            this.link_web = link_web;
            this.title = title;
            this.summary = summary;
            this.from = from;
            this.image = image;
        }
    }
}
