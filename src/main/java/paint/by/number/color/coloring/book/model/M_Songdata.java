/*
 * Mutable pair of strings, a name and a path, with public fields plus getters and setters; the
 * constructor takes the name first, then the path.
 */
package paint.by.number.color.coloring.book.model;

public class M_Songdata {
    public String GLCOLOR_name, GLCOLOR_path;

    public M_Songdata(String name, String path) {
        this.GLCOLOR_name = name;
        this.GLCOLOR_path = path;
    }

    public String getName() {
        return GLCOLOR_name;
    }

    public String getPath() {
        return GLCOLOR_path;
    }

    public void setName(String name) {
        this.GLCOLOR_name = name;
    }

    public void setPath(String path) {
        this.GLCOLOR_path = path;
    }

}
