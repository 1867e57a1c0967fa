package SourceFile;

/**
 * Holds owners by id and gives the {@link DependentStore} of each, for {@link DependentStore#loadAll}.
 *
 * @param <O> the owner
 * @param <D> the store
 */
@FunctionalInterface
public interface DependentStoreOwner<O, D extends DependentStore<O, ?>> {
   /**
    * The store of the owner with the given id.
    */
   D getDependentStore(int id);
}
