/*
 * A query that counts as finished only when its session holds a BasicBSONObject with at least one
 * key.
 */
package unnamed;

import org.bson.BasicBSONObject;

public class NonEmptyBsonValue extends AbstractQuery {

    public NonEmptyBsonValue(Object session, Object context, Object parameters) {
        super(session, context, parameters);
    }

    public NonEmptyBsonValue(Object session, Object context, Object parameters, ResultType resultType) {
        super(session, context, parameters, resultType);
    }

    @Override
    public boolean isFinished() {
        if(this.session == null)
            return false;
        // A session of any other type reads as unfinished, as does an empty object.
        if(!(this.session instanceof BasicBSONObject))
            return false;

        BasicBSONObject map = (BasicBSONObject)this.session;
        return map.size() > 0;
    }
}
