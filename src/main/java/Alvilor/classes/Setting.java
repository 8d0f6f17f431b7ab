/*
 * Holds one setting row: an id that can only be set, the setting text and its number.
 */
package Alvilor.classes;

public class Setting {
    private String Id, setting, Num;

    public void setId(String id) {
        Id = id;
    }

    public String getsetting() {
        return setting;
    }

    public void setsetting(String setting) {
        this.setting = setting;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }
}
