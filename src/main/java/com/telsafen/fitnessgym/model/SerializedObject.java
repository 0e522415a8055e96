/*
 * Base class that saves and restores a model graph with Java object serialization.
 */
package com.telsafen.fitnessgym.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SerializedObject implements Serializable {

	private static final long serialVersionUID = 81966941371614879L;

	public synchronized void write(OutputStream outputStream) throws IOException {
		// Closing the ObjectOutputStream also closes the caller's stream, so that stream cannot be
		// reused after write returns.
		ObjectOutputStream oos = new ObjectOutputStream(outputStream);
		oos.writeObject(this);
		oos.flush();
		oos.close();
	}

	/**
	 * Static and synchronized, so it locks on the class, not on the instances that write locks on;
	 * callers cast the result to the concrete model type.
	 */
	public synchronized static SerializedObject read(InputStream inputStream) throws StreamCorruptedException, IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(inputStream);
		SerializedObject object = (SerializedObject) ois.readObject();
		ois.close();
		inputStream.close();
		return object;
	}
}
