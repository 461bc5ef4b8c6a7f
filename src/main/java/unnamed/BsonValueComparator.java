/*
 * Orders BSON tree nodes for a sortable JFace viewer, following the sort direction and key held in
 * the primarySort and secondarySort states inherited from SortComparator. compare picks which sort
 * state applies and finds the node to compare for each element. It then ranks the two values by a
 * fixed type order from typeOrder and only compares actual values when both fall in the same
 * group. The result is computed in one fixed sense and negated at the end when the direction is
 * SWT.UP.
 */
package unnamed;

import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.ObjectId;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class BsonValueComparator extends SortComparator
{    
    /**
     * Passes a BsonValueConverter to the SortComparator constructor; compare itself reads only the
     * sort states and the inherited model.
     */
    public BsonValueComparator()
    {
        super(new BsonValueConverter());
    }
    
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        int rc = 0;
        
        // The primary sort applies unless it has no direction, in which case the secondary sort is
        // used instead; if neither has a direction, every pair compares equal.
        SortState sort = primarySort;
        if ( primarySort.direction == SWT.NONE )
            sort = secondarySort;
        if ( sort.direction == SWT.NONE )
            return 0;

        // Array-index keys return a fixed value for every pair, 1 for SWT.DOWN and -1 otherwise,
        // before any values are read, so the final SWT.UP negation never applies to them.
        if ( sort.keyType == SortKeyType.ARRAY_INDEX )
        {
            if ( sort.direction == SWT.DOWN )
                return 1;
            return -1;
        }
                    
        String fieldName = sort.fieldName;
            
        BsonNode v1;
        BsonNode v2;
        
        // Each key type needs both elements to be BsonNode; if either is not, the pair compares
        // equal. For ID_FIELD, the child node of each element's document is compared.
        if ( sort.keyType == SortKeyType.ID_FIELD )
        {
            if ( !(e1 instanceof BsonNode) )
                return 0;
            v1 = ((BsonNode)e1).getDocument().getChildNode();
            
            if ( !(e2 instanceof BsonNode) )
                return 0;
            v2 = ((BsonNode)e2).getDocument().getChildNode();
        }
        else if ( sort.keyType == SortKeyType.ARRAY_ELEMENT_VALUE )
        {
            if ( !(e1 instanceof BsonNode) )
                return 0;
            v1 = (BsonNode)e1;
            
            if ( !(e2 instanceof BsonNode) )
                return 0;
            v2 = (BsonNode)e2;
        }
        else 
        {
            // Plain field keys need a name. Each element is first resolved along sort.path, then
            // asked for the named child; either step can leave the value null, which typeOrder
            // reports as -1.
            if ( fieldName.isEmpty() )
                return 0;
                        
            if ( !(e1 instanceof BsonNode) )
                return 0;
            v1 = ((BsonNode)e1).resolveFrom(sort.path, 0);
            if ( v1 != null )
                v1 = v1.getChild(fieldName);
            
            if ( !(e2 instanceof BsonNode) )
                return 0;
            v2 = ((BsonNode)e2).resolveFrom(sort.path, 0);
            
            if ( v2 != null )
                v2 = v2.getChild(fieldName);
        }

        // Values of different type groups are ordered by group number alone. For example, a number
        // (2) sorts before a string (3), and a missing field (-1) sorts before both, before any
        // direction flip.
        int e1TypeOrder = typeOrder(v1);
        int e2TypeOrder = typeOrder(v2);
        
        if ( e1TypeOrder < e2TypeOrder )
            rc = -1;
        else if ( e1TypeOrder > e2TypeOrder )
            rc = 1;
        else 
        {
            switch ( e1TypeOrder )
            {
            // Two missing values, two unknown values or two MaxKeys compare equal; MinKey and null
            // pairs also keep rc at 0.
            case -1: // not found
                rc = 0;
                break;
                
            case 0: // minkey
                break;
            case 1: // null
                break;
            case 12: // unknown
            case 13: // maxkey
                rc = 0;
                break;
            
            default: 
                // deal with type differences - have to test all combinations :(
                try {
                    
                    // Any exception from a cast or a null value inside the same-group comparison
                    // is caught below and turns into 0, so such pairs are treated as equal rather
                    // than failing the sort.
                    switch ( e1TypeOrder )
                    {
                    case 2: // number
                        // Mixed numeric kinds are compared with Java's numeric promotion, so an
                        // int or long is widened to match the other side. For example, NUMBER_INT
                        // 5 against NUMBER 5.5 becomes 5.0 < 5.5, giving -1. Equal values leave rc
                        // at 0.
                        if ( v1.getType() == BsonType.NUMBER ) {
                            double lhs = (double)v1.getValue();
                            if ( v2.getType() == BsonType.NUMBER ) {
                                double rhs = (double)v2.getValue();
                                // Double.compare is used only when both values are doubles; it
                                // places NaN after every other value and -0.0 before 0.0. The
                                // mixed branches use < and >, so a NaN there compares equal to
                                // anything.
                                rc = Double.compare(lhs, rhs);
                            }
                            else if ( v2.getType() == BsonType.NUMBER_LONG ) {
                                long rhs = (long)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }
                            else if ( v2.getType() == BsonType.NUMBER_INT ) {
                                int rhs = (int)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }                            
                        }
                        else if ( v1.getType() == BsonType.NUMBER_LONG )
                        {
                            long lhs = (long)v1.getValue();
                            if ( v2.getType() == BsonType.NUMBER ) {
                                double rhs = (double)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }
                            else if ( v2.getType() == BsonType.NUMBER_LONG ) {
                                long rhs = (long)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }
                            else if ( v2.getType() == BsonType.NUMBER_INT ) {
                                int rhs = (int)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }
                            
                        } else if ( v1.getType() == BsonType.NUMBER_INT )
                        {
                            int lhs = (int)v1.getValue();
                            if ( v2.getType() == BsonType.NUMBER ) {
                                double rhs = (double)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            } else if ( v2.getType() == BsonType.NUMBER_LONG ) {
                                long rhs = (long)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            } else if ( v2.getType() == BsonType.NUMBER_INT ) {
                                int rhs = (int)v2.getValue();
                                if ( lhs < rhs )
                                    rc = -1;
                                else if ( lhs > rhs )
                                    rc = 1;
                            }
                        }
                        break;
                        
                    case 3: // string
                    case 10:
                    case 11:
                    case 12:
                        // Strings, symbols, regexes and code are all compared by the strings that
                        // the inherited model's getFullName returns for each node, ordered
                        // lexicographically.
                        String key1 = model.getFullName(v1);
                        String key2 = model.getFullName(v2); 
                        rc = key1.compareTo(key2);
                        break;
                        
                    case 4: // object
                    case 5: // array
                        // sort by number of children
                        Integer x1 = new Integer(v1.getChildCount());
                        Integer x2 = new Integer(v2.getChildCount());
                        rc = x1.compareTo(x2);
                        break;
                        
                    case 6: { // binary
                        Binary bin1 = (Binary)v1.getValue();
                        Binary bin2 = (Binary)v2.getValue();
                        
                        byte[] b1 = bin1.getData();
                        byte[] b2 = bin2.getData();

                        if ( b1.length == 0 && b2.length == 0 ) {
                            // both empty
                            ObjectId i1 = (ObjectId)v1.getValue();
                            ObjectId i2 = (ObjectId)v2.getValue();
                            rc = i1.compareTo(i2);
                            break;
                        }
                            
                        // Binary data is compared byte by byte as signed Java bytes, so 0x80
                        // (-128) sorts before 0x01. The first differing byte decides the order,
                        // and if b1 runs past the end of b2, b1 sorts after it.
                        for ( int i=0; i < b1.length; i++ ) {
                            if ( i >= b2.length ) {
                                rc = 1;
                                break;
                            }
                            if ( b1[i] < b2[i] ) {
                                rc = -1;
                                break;
                            }
                            if ( b1[i] > b2[i] ) {
                                rc = 1;
                                break;
                            }
                        }
                        // When one array is a prefix of the other, the loop finishes with rc still
                        // 0. For example, [1,2] against [1,2,3] ends the loop with rc 0, and the
                        // length check makes the shorter one sort first.
                        if ( rc == 0 && b1.length < b2.length )
                            rc = -1;
                        break; 
                    }

                    case 7: {// objectId
                        // ObjectIds use their own compareTo ordering.
                        ObjectId i1 = (ObjectId)v1.getValue();
                        ObjectId i2 = (ObjectId)v2.getValue();
                        rc = i1.compareTo(i2);
                        break;
                    }
                    
                    case 8: // bool
                    {
                        // Boolean.compareTo places false before true.
                        Boolean b1 = (Boolean)v1.getValue();
                        Boolean b2 = (Boolean)v2.getValue(); 
                        rc = b1.compareTo(b2);
                        break;
                    }
                        
                    case 9: {// date time stamp
                        Object d1 = v1.getValue();
                        Object d2 = v2.getValue(); 
                        // Dates and BSON timestamps share one group. Two dates compare by Date
                        // order, and two timestamps use BSONTimestamp.compareTo. Mixed pairs
                        // convert the date's milliseconds to whole seconds by dividing by 1000,
                        // and the sign of the seconds difference decides the order. When the
                        // seconds match, the timestamp's increment sets the result.
                        if ( d1 instanceof java.util.Date ) {
                            java.util.Date date1 = (java.util.Date)d1;
                            if ( d2 instanceof java.util.Date ) {
                                java.util.Date date2 = (java.util.Date)d2;
                                rc =  date1.compareTo(date2);
                            } else if (d2 instanceof BSONTimestamp) {
                                BSONTimestamp tsp2 = (BSONTimestamp)d2;
                                int time = (int)(date1.getTime()/1000);
                                if ( time != tsp2.getTime() )
                                    rc = time - tsp2.getTime();
                                else
                                    rc = 0 - tsp2.getInc();
                            }

                        } else if ( d1 instanceof BSONTimestamp ) {
                            BSONTimestamp ts1 = (BSONTimestamp)d1;
                            if ( d2 instanceof java.util.Date ) {
                                java.util.Date date2 = (java.util.Date)d2;
                                int time = (int)(date2.getTime()/1000);
                                if ( ts1.getTime() != time )
                                    rc = ts1.getTime() - time;
                                else
                                    rc = ts1.getInc();
                            } else if ( d2 instanceof BSONTimestamp ) {
                                BSONTimestamp ts2 = (BSONTimestamp)d2;
                                rc = ts1.compareTo(ts2);
                            }
                        }
                        break;
                    }
                    
                    case 13: // maxkey
                        break;

                    } // switch for comparing within type order

                }
                
                catch ( Exception e)
                {
                    rc = 0;
                }
                break;
            }
        }
        
        // Everything above is computed in one sense; SWT.UP simply negates it. That includes the
        // type-group order, so missing values move to the end when sorting up.
        if ( sort.direction == SWT.UP )
            rc = -rc;

        return rc;
    }

    // 
    // Function to get a comparable integer for the type of the BSON object.
    //    0 - MinKey
    //    1 - NULL
    //    2 - Number
    //    3 - String
    //    4 - Object
    //    5 - Array
    //    6 - Binary Data
    //    7 - Object Id
    //    8 - Boolean
    //    9 - Date/Time
    //   10 - Regex
    //   11 - Code
    //   12 - DBRef
    //   13 - MaxKey
    //   -1 - not found
    private int typeOrder(Object element)
    {
        // A null element means the key could not be resolved and ranks below MinKey. Non-BsonNode
        // objects share rank 12 with DBRef, and compare treats any two rank-12 values as equal.
        if ( element == null )
            return -1;

        if (!(element instanceof BsonNode ))
            return 12;

        BsonNode node = (BsonNode)element;

        // Number kinds all share rank 2, symbol and string share 3, date and timestamp share 9,
        // and both code kinds share 11. Every other type has its own rank.
        switch ( node.getType() )
        {
        case MIN_KEY: return 0;
        case NULL: return 1;
        case NUMBER: return 2;
        case NUMBER_LONG: return 2;
        case NUMBER_INT: return 2;
        case SYMBOL: return 3;
        case STRING: return 3;
        case OBJECT: return 4;
        case ARRAY: return 5;
        case BINARY: return 6;
        case OBJECT_ID: return 7;
        case BOOLEAN: return 8;
        case DATE: return 9;
        case TIMESTAMP: return 9;
        case REGEX: return 10;
        case CODE: return 11;
        case CODE_WITH_SCOPE: return 11;
        case DBREF: return 12;
        case MAX_KEY: return 13;
        }

        // Any BsonType not listed in the switch ranks with MaxKey at 13.
        return 13;
    }

}
