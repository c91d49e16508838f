package pelnovia.presentation.model;

import pelnovia.dao.model.impl.User;

/**
 * The user as the screens and Hibernate load it.
 */
public class UserImpl extends User {
}
