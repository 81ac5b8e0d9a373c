package storage;

/** One step of work on the event database: a database, a cursor or a row set in, a result out. */
public interface DbFunction<T, R> {
    R apply(T input);
}
