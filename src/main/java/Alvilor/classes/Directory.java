/*
 * Holds a language entry's id, name and number. Channel.GetChannels fills only the number before
 * querying.
 */
package Alvilor.classes;

public class Directory {
    private String Id, Name, Num;

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }
}
