package Alvilor.net.netModels;

/**
 * One post as the server sends it. fileURL holds the attached file's details as JSON text.
 */
public class FeedModel {
    private int id;
    private String author, email, image, fileURL;
    public String content, date, likes, dislike, imageid, imagepreview;

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getFileURL() {
        return fileURL;
    }
}
