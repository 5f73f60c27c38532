/*
 * An eagerly created singleton: the instance and both repositories exist once the class loads.
 * Every getter returns the same objects for the life of the process.
 */
package via.rider.data.repositories;

import via.rider.repository.CredentialsRepository;
import via.rider.repository.RiderAccountRepository;

/**
 * The app-wide repositories.
 */
public class RepositoriesContainer {

    private static final RepositoriesContainer INSTANCE = new RepositoriesContainer();

    private final RiderAccountRepository riderAccountRepository = new RiderAccountRepository();
    private final CredentialsRepository credentialsRepository = new CredentialsRepository();

    public static RepositoriesContainer getInstance() {
        return INSTANCE;
    }

    public RiderAccountRepository getRiderAccountRepository() {
        return riderAccountRepository;
    }

    public CredentialsRepository getCredentialsRepository() {
        return credentialsRepository;
    }
}
