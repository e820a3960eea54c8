/*
 * Leaf node holding one value plus a list of text lines. getText appends a newline after each
 * line, so lines "a" and "b" give "a\nb\n", and no lines give an empty string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class InfoItem extends InfoNode {

    private List<String> lines = new ArrayList<String>();
    private String value;

    public InfoItem(String name) {
        super(name);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        StringBuilder sb=new StringBuilder();
        for(String line:lines){
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    public void addLine(String line){
        lines.add(line);
    }
}
