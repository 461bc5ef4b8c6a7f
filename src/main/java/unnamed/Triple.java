package unnamed;

/**
 * Tuple class that can contain three of anything.
 * 
 * As convenience methods use type casting to act as a proper collection,
 * direct use of this class is not recommended.
 */
public class Triple extends Tuple
{
  public Object third;
  
  /**
   * Constructs an empty Triple.
   */
  public Triple() {  }
  
  /**
   * Constructs a Triple with the provided items.
   * 
   * @param first the first object in the group
   * @param second the second object in the group
   * @param third the third object in the group
   */
  public Triple(Object first, Object second, Object third)
  {
    super(first, second);
    this.third = third;
  }
  
  /* (non-Javadoc)
   * @see unnamed.Tuple#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    // getClass rather than instanceof keeps equals symmetric with Tuple: a Tuple never equals a
    // Triple holding the same first two items.
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o))
    {
      return false;
    }

    Triple b = (Triple)o;

    if (third != null ? !third.equals(b.third) : b.third != null)
    {
      return false;
    }

    return true;
  }

  /* (non-Javadoc)
   * @see unnamed.Tuple#hashCode()
   */
  @Override
  public int hashCode()
  {
    int result = super.hashCode();
    // Extends Tuple's hash: for item hashes 1, 2 and 3 it is 31 * 33 + 3 = 1026; null items count
    // as 0.
    result = (31 * result) + (third != null ? third.hashCode() : 0);
    return (result);
  }
  
  /* (non-Javadoc)
   * @see unnamed.Tuple#toString()
   */
  @Override
  public String toString() {
    return "Triple{" +
      "first=" + first +
      ", second=" + second +
      ", third=" + third +
      '}';
  }
}
