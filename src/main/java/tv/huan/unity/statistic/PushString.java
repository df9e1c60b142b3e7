/*
 * LitePal table model that holds one queued report per row as encrypted, Base64-encoded text.
 * OrganizeStatistic writes, counts, reads and deletes these rows.
 */
package tv.huan.unity.statistic;

import org.litepal.crud.DataSupport;

public class PushString extends DataSupport{
    private String str;
    
    @Override
    public String toString() {
        return "PushString{" +
                "str='" + str + '\'' +
                '}';
    }
    
    public String getStr() {
        return str;
    }
    
    public void setStr(String str) {
        this.str = str;
    }
}
