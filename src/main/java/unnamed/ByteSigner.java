package unnamed;

import java.io.Serializable;

class ByteSigner {

	public static byte[] sign(Serializable serializable, byte[] symmetricKey) {
		return null;
	}
}
