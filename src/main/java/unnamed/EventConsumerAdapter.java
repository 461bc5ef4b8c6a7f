/*
 * Adapts a raw Function by casting each applied value to an index definition, handing it to the
 * index editor and returning null; any other type throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

class EventConsumerAdapter implements Function {
	EventConsumerAdapter(MainWindow owner, IndexEditor consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	public Void acceptEvent(IndexDefinition event) {
		consumer.setIndexModel(event);
        return null;
	}

	@Override
	public Object apply(Object event) {
		return acceptEvent((IndexDefinition) event);
	}

	final IndexEditor consumer;
	final MainWindow owner;
}
