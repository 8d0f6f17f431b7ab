/*
 * Holds one stored post: its ids, author, text, date, vote counts, channel, language, image and
 * file details.
 */
package Alvilor.classes;

public class SearchResults {
    /**
     * Every field is text, including the date and the like and dislike counts.
     */
    private String Id, Author, Content, Date, Like, DisLike, ChannelId, Directory, ImageId, ImageURL, FileDetail;
    /**
     * A public field with no accessors; it starts false.
     */
    public boolean isDownloaded;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getLike() {
        return Like;
    }

    public void setLike(String like) {
        Like = like;
    }

    public String getDisLike() {
        return DisLike;
    }

    public void setDislike(String dislike) {
        DisLike = dislike;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getDirectory() {
        return Directory;
    }

    public void setDirectory(String directory) {
        Directory = directory;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getFileDetail() {
        return FileDetail;
    }

    public void setFileDetail(String fileDetail) {
        FileDetail = fileDetail;
    }
}
