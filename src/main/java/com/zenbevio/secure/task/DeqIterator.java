/*
 * Iterates a Deque's circular element array from its head to the tail seen at creation. Indexes
 * wrap by masking with length minus 1, which needs a power-of-two length. next fails fast if the
 * queue's tail moved or the slot is empty. remove delegates to Deque.removeAt and, when that
 * returns true, steps the cursor back and rereads the tail.
 */
package com.zenbevio.secure.task;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class DeqIterator implements Iterator {
	private int lastReturned;
	final Deque queue;
	private int head;
	private int tail;

	DeqIterator(Deque queue) {
		this.queue = queue;
		this.head = queue.head;
		this.tail = queue.tail;
		this.lastReturned = -1;
	}

	@Override
	public boolean hasNext() {
		return this.head != this.tail;
	}

	@Override
	public Object next() {
		if (this.head == this.tail)
			throw new NoSuchElementException();
		Object result = this.queue.elements[this.head];
		if ((this.queue.tail != this.tail) || (result == null))
			throw new ConcurrentModificationException();
		this.lastReturned = this.head;
		// With length 8, head 7 becomes (7+1)&7 = 0, wrapping to the array start.
		this.head = (this.head + 1 & this.queue.elements.length - 1);
		return result;
	}

	@Override
	public void remove() {
		if (this.lastReturned < 0)
			throw new IllegalStateException();
		if (com.zenbevio.secure.task.Deque.removeAt(this.queue, this.lastReturned)) {
			// When removeAt returns true, the cursor moves back a slot and adopts the new tail, so
			// the next call to next() does not see a changed tail and throw.
			this.head = (this.head - 1 & this.queue.elements.length - 1);
			this.tail = this.queue.tail;
		}
		this.lastReturned = -1;
	}
}
