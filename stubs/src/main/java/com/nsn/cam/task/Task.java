/*
 * Stand-in for the platform's task: a named unit of work with an entity; the task now running on
 * this thread is on STACK.
 */
package com.nsn.cam.task;

import com.google.common.base.Optional;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.xtext.xbase.lib.Functions;

public class Task<T> {

  public static final Stack STACK = new Stack();

  private final Functions.Function1<Task<?>, T> work;
  private String name;
  private String entity;

  Task(Functions.Function1<Task<?>, T> work) {
    this.work = work;
  }

  public Task<T> named(String name) {
    this.name = name;
    return this;
  }

  public Task<T> setEntity(String entity) {
    this.entity = entity;
    return this;
  }

  public String getName() {
    return name;
  }

  public String getEntity() {
    return entity;
  }

  /**
   * Runs the work on the calling thread with this task on STACK.
   */
  public T run() {
    STACK.tasks.get().push(this);
    try {
      return work.apply(this);
    } finally {
      STACK.tasks.get().pop();
    }
  }

  public static class Stack {

    private final ThreadLocal<Deque<Task<?>>> tasks = ThreadLocal.withInitial(ArrayDeque::new);

    @SuppressWarnings("rawtypes")
    public Optional<Task> getCurrentTask() {
      return Optional.<Task>fromNullable(tasks.get().peek());
    }
  }
}
