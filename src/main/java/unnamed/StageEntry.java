/*
 * Value object for one pipeline stage: its number, its operator and its specification text.
 * Equality and hashing both use all three fields, and null strings match only other nulls.
 */
package unnamed;

class StageEntry {
    public int stageNum;
    public String operator;
    public String specification;

    public StageEntry(int stageNum, String operator, String specification) {
        this.stageNum = stageNum;
        this.operator = operator;
        this.specification = specification;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StageEntry that = (StageEntry) o;

        if (stageNum != that.stageNum) return false;
        //noinspection SimplifiableIfStatement
        if (operator != null ?!operator.equals(that.operator) : that.operator != null) return false;
        return specification != null ? specification.equals(that.specification) : that.specification == null;
    }

    @Override public int hashCode() {
        // Example: stageNum 2 with a null operator and a null specification gives 31 * (31 * 2 +
        // 0) + 0 = 1922.
        int result = stageNum;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (specification != null ? specification.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "StageEntry{" + "stageNum=" + stageNum + ", operator='" + operator + '\'' + ", specification='" + specification + '\'' + '}';
    }
}
