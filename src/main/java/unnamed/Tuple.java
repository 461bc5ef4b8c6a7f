package unnamed;

/**
 * Tuple class that can contain two of anything.
 * 
 * As convenience methods use type casting to act as a proper collection,
 * direct use of this class is not recommended.
 */
public class Tuple<A, B>
{
  /**
   * Public and mutable; changing a field of a Tuple held as a hash key changes its hash and loses
   * the entry.
   */
  public A first;
  public B second;

  /**
   * Constructs an empty Tuple.
   */
  public Tuple() {  }

  /**
   * Constructs a Tuple with the provided items.
   * 
   * @param first the first object in the pair
   * @param second the second object in the pair
   */
  public Tuple(A first, B second)
  {
    this.first = first;
    this.second = second;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // Exact class match, so a subclass instance never equals a plain Tuple.
    if (o == null || getClass() != o.getClass()) return false;

    Tuple c = (Tuple)o;

    if (first != null ? !first.equals(c.first) : c.first != null)
    {
      return false;
    }
    if (second != null ? !second.equals(c.second) : c.second != null)
    {
      return false;
    }

    return true;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    int result = (first != null ? first.hashCode() : 0);
    // For item hashes 1 and 2 this gives 31 * 1 + 2 = 33.
    result = (31 * result) + (second != null ? second.hashCode() : 0);
    return (result);
  }


  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Tuple{" +
      "first=" + this.first +
      ", second=" + this.second +
      '}';
  }
}
