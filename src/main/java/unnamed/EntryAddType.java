/*
 * Lists three ways an entry is added, each with a fixed integer code from 1 to 3 that getCode
 * returns.
 */
package unnamed;

public enum EntryAddType {
  SILENT(1), NEWADD(2), LOAN(3);

  private EntryAddType(int code) {
    this.code = code;
  }

  private int code;

  public int getCode() {
    return code;
  }
}
