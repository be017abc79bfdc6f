/*
 * Dagger member injector that sets the appConfigRepository field of UserLocationService. create
 * only wraps the provider. Each injectMembers call takes one repository from that provider and
 * assigns it through the static helper.
 */
package com.ralvevex.app7004;

import com.ralvevex.app7004.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {

    private final Provider<AppConfigRepository> appConfigRepositoryProvider;

    public UserLocationService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    }

    public static MembersInjector<UserLocationService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
    }

    @Override
    public void injectMembers(UserLocationService instance) {
        // get() is called on every injection. Whether two services receive the same repository
        // depends on the provider's scope.
        injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    }

    /**
     * Writes the field directly, so the field must stay accessible from this package. Callers that
     * already hold a repository can use it without a provider.
     */
    public static void injectAppConfigRepository(UserLocationService instance, AppConfigRepository appConfigRepository) {
        instance.appConfigRepository = appConfigRepository;
    }
}
