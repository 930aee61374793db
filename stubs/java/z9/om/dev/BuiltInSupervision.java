// Stand-in for the Z9 platform class BuiltInSupervision.
package z9.om.dev;

import javax.persistence.Entity;

@Entity
public class BuiltInSupervision extends Supervision {
    private Integer num;
    private Integer invertedNum;

    public BuiltInSupervision() {
        setType(SupervisionType.BUILT_IN);
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getInvertedNum() {
        return invertedNum;
    }

    public void setInvertedNum(Integer invertedNum) {
        this.invertedNum = invertedNum;
    }
}
